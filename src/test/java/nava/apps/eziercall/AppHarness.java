package nava.apps.eziercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Main.WalkieTalkieService;

/** Runs the app as the system would: MainActivity, the service it starts and binds, the stand-in server. */
public abstract class AppHarness {
    public static final String PEER_ID = "peer0000phone01";
    public Application app;
    public ActivityController<MainActivity> activityController;
    public ServiceController<WalkieTalkieService> serviceController;
    public MainActivity activity;
    public WalkieTalkieService service;
    /** A second phone ("Bob"), once createNetworkElsewhere has connected it. */
    public Socket peer;

    @Before
    public void setUpDevice() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the AppSettings singleton so the next getInstance builds one against this test's
        // application.
        AppSettings.instance = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDownApp() {
        // Statics survive from test to test in the same JVM, so every flag and reference the
        // service holds is reset here.
        if (WalkieTalkieService.socket != null) WalkieTalkieService.socket.disconnect();
        WalkieTalkieService.socket = null;
        WalkieTalkieService.mainActivity = null;
        WalkieTalkieService.audioRecorder = null;
        WalkieTalkieService.socketAuthenticated = WalkieTalkieService.serverConnected = WalkieTalkieService.networkReady = false;
        WalkieTalkieService.connectionStopped = WalkieTalkieService.pttBusy = WalkieTalkieService.pttHeld = false;
        WalkieTalkieService.networkFlagEnabled = WalkieTalkieService.skipRestart = false;
        runningServices(Collections.emptyList());
        if (peer != null) peer.disconnect();
    }

    public SharedPreferences prefs() {
        // The app's preferences file, opened with mode 0, the private mode.
        return app.getSharedPreferences("login", 0);
    }

    public void runningServices(List<ActivityManager.RunningServiceInfo> services) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Opens MainActivity; the service it starts is created and bound as the system does. */
    public MainActivity startMain() {
        // create() runs onCreate, which is expected to start the service; the check below fails
        // otherwise.
        activityController = Robolectric.buildActivity(MainActivity.class).create();
        activity = activityController.get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WalkieTalkieService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from the very
        // intent the activity sent and given one start command.
        serviceController = Robolectric.buildService(WalkieTalkieService.class, started).create().startCommand(0, 1);
        service = serviceController.get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WalkieTalkieService.class);
        // From here ActivityManager lists the service as running to any code that asks.
        runningServices(Collections.singletonList(running));
        // Registered before start() because the bound flag is awaited right after it, so the
        // binding is made during start.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WalkieTalkieService.class), service.onBind(started));
        activityController.start();
        waitFor("service bound", () -> activity.serviceBound);
        // Resumed only once bound; idle() then runs whatever the resume posted.
        activityController.resume().visible();
        idle();
        return activity;
    }

    public void startConnected() {
        startMain();
        // Returns only after the service reports the server connection, or fails the test after 10
        // s.
        waitFor("server connected", () -> WalkieTalkieService.serverConnected);
    }

    /** Bob's phone (a plain socket.io client) connects and creates a network; returns its code. Bob stays connected. */
    public String createNetworkElsewhere(String name) throws Exception {
        // forceNew gives the second phone its own connection instead of sharing the app's socket;
        // the server address comes from the walkie.server.url system property.
        peer = IO.socket(System.getProperty("walkie.server.url"), IO.Options.builder().setForceNew(true).build());
        JSONObject credentials = new JSONObject().put("user", "YOUR_SOCKET_USER").put("pass", "YOUR_SOCKET_PASSWORD");
        CompletableFuture<String> created = new CompletableFuture<>();
        // Each handler sends the next request: it authenticates on connect, sends the connect
        // request once authenticated, and asks for a network once the server confirms.
        peer.on("connect", a -> peer.emit("authentication", credentials));
        peer.once("authenticated", a -> peer.emit("user-connect-request", "G", PEER_ID, "", "GSM2", "Peer", 33, 35,
                "None", "---", "nava.apps.eziercall", "Bob", "", "", "en", ""));
        peer.once("server-connected", a -> peer.emit("user-new-network-token-request", "G", PEER_ID, "", name));
        // The fifth argument of the token response is taken as the network code.
        peer.once("network-token-response", a -> created.complete((String) a[4]));
        peer.connect();
        // Blocks for up to 10 s; a missing response ends in a TimeoutException.
        return created.get(10, TimeUnit.SECONDS);
    }

    /** Opens the drawer with the menu button and clicks the row with that title. */
    public void openMenuItem(int title) {
        activity.menuButton.performClick();
        String text = activity.getString(title);
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText matches any row containing the text, ignoring case, so the list is cut
        // to exact matches before the first is clicked; no match throws from get(0).
        MainActivity.navigationView.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        rows.removeIf(row -> !text.contentEquals(((TextView) row).getText()));
        rows.get(0).performClick();
        idle();
    }

    /** Clicks a dialog's view; an alert's buttons are android.R.id.button1 (positive) and button2 (negative). */
    public static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        idle();
    }

    public static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    public boolean alertTitled(int title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A missing title becomes the text null, so the comparison fails instead of throwing.
        return alert != null && alert.isShowing() && app.getString(title).equals(String.valueOf(shadowOf(alert).getTitle()));
    }

    public static String latestAlertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The showing alert, which says that message. */
    public AlertDialog assertAlert(int message) {
        // Idles first so an alert posted to the main looper is showing before it is looked up.
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != null && alert.isShowing());
        assertEquals(app.getString(message), latestAlertMessage());
        return alert;
    }

    /** The stand-in server's output lines that hold all the words. */
    public static long countServerLines(String... words) {
        // Reads while holding the log's lock, so code that also locks it cannot change the list
        // during the count.
        synchronized (StandInServer.log) {
            return StandInServer.log.stream().filter(line -> List.of(words).stream().allMatch(line::contains)).count();
        }
    }

    public static void idle() {
        // Runs every task due now; looper time does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        // Moves the looper clock forward and runs each task that falls due, so delayed posts of up
        // to that many ms fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; the sockets work on their own threads meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time, because the awaited events come from
        // socket threads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                // A short real pause lets the socket threads deliver before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The latest showing dialog that holds the view. */
    public static Dialog shownDialogWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later dialogs overwrite earlier ones, so the most recently shown match wins.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) found = dialog;
        }
        return found;
    }

    public static Dialog awaitDialog(String what, int viewId) {
        waitFor(what, () -> shownDialogWith(viewId) != null);
        return shownDialogWith(viewId);
    }

    /** Runs the action and returns the status it passed to System.exit. */
    public static int exitStatusOf(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // MIN_VALUE marks that no exit was seen; it sits in an array so the anonymous class can
        // write it.
        int[] status = {Integer.MIN_VALUE};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops System.exit from ending the JVM and unwinds back to the catch
                // below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the SecurityException catch does not swallow.
            fail("the app did not exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
