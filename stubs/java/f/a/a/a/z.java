// Stand-in for the Play billing library's class z, written from the app's calls.
package f.a.a.a;

import java.util.concurrent.Callable;

/** Acknowledge call: reports BILLING_UNAVAILABLE to the listener on the main looper. */
public class z implements Callable<Void> {
    private final d_2 a;
    private final b b;

    public z(d_2 client, a params, b listener) {
        this.a = client;
        this.b = listener;
    }

    @Override
    public Void call() {
        a.c(() -> b.y(r.c));
        return null;
    }
}
