// Stand-in for the Play billing library's class a0, written from the app's calls.
package f.a.a.a;

/** Acknowledge timeout: never due, since every stand-in task answers at once (see d_2.e). */
public class a0 implements Runnable {
    public a0(b listener) {
    }

    @Override
    public void run() {
    }
}
