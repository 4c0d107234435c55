// Stand-in for the Play billing library's class w, written from the app's calls.
package f.a.a.a;

/** Sku details timeout: reports SERVICE_TIMEOUT and a null list to the listener. */
public class w implements Runnable {
    private final i_2 a;

    public w(i_2 listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.a(r.m, null);
    }
}
