// Stand-in for the Play billing library's class a0, written from the app's calls.
package f.a.a.a;

/** Acknowledge timeout: reports SERVICE_TIMEOUT to the listener. */
public class a0 implements Runnable {
    private final b a;

    public a0(b listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.y(r.m);
    }
}
