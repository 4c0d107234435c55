// Stand-in for the Play billing library's class z, written from the app's calls.
package f.a.a.a;

import java.util.concurrent.Callable;

/** Acknowledge call: reports BILLING_UNAVAILABLE to the listener. */
public class z implements Callable<Void> {
    private final b b;

    public z(d_2 client, a params, b listener) {
        this.b = listener;
    }

    @Override
    public Void call() {
        b.y(r.c);
        return null;
    }
}
