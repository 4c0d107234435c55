/*
 * start launches node server.js from stubs/server on a port it picks, and blocks until the output
 * shows a line containing "ready on". After that, a daemon thread copies each later output line
 * into log and to standard output, and command writes lines to the server's standard input. All
 * state is static, so every test in the JVM shares one server and one log. start returns at once
 * while the process is alive, and command needs start to have run first because operator is null
 * until then.
 */
package nava.apps.eziercall;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Starts the stand-in server of stubs/server on a free loopback port and points the app at it. */
public final class StandInServer {
    static Process process;
    static PrintWriter operator;
    public static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void start() throws Exception {
        // A second call while the process lives reuses it; a dead process is replaced by a new one
        // on a new port.
        if (process != null && process.isAlive()) return;
        int port;
        // Port 0 makes the OS pick a free port; the socket is closed before node binds it, so the
        // port is only likely to still be free.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ProcessBuilder builder = new ProcessBuilder("node", "server.js").directory(new File("stubs/server"));
        builder.environment().put("PORT", String.valueOf(port));
        builder.environment().put("HOLD_SECONDS", "3");
        builder.environment().put("TALKER_SECONDS", "3600"); // a talker is released by his release or his leaving only
        // Error output is merged so one reader sees everything, including any failure printed
        // before the ready line.
        builder.redirectErrorStream(true);
        process = builder.start();
        // Autoflush makes each println from command reach the server at once.
        operator = new PrintWriter(process.getOutputStream(), true);
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Lines before the ready line are printed but not added to the log.
        while ((line = output.readLine()) != null && !line.contains("ready on")) {
            System.out.println("[server] " + line);
        }
        // A null line means the output ended, for example because node exited, before the server
        // reported ready.
        if (line == null) throw new IllegalStateException("stand-in server did not start");
        Thread drain = new Thread(() -> {
            try {
                String next;
                while ((next = output.readLine()) != null) {
                    log.add(next);
                    System.out.println("[server] " + next);
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon, the reader thread does not keep the JVM alive after the tests end.
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // The address is published only after the server reported ready.
        System.setProperty("walkie.server.url", "http://127.0.0.1:" + port + "/");
    }

    /** A line typed on the server's standard input. */
    public static void command(String line) {
        operator.println(line);
    }
}
