// Stand-in for the Play billing library's class d_2, written from the app's calls.
package f.a.a.a;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** The billing client. No store stands behind it: every store call answers BILLING_UNAVAILABLE. */
public class d_2 extends c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a_4;
    /** Library version string sent with the bind intent. */
    public final String b;
    /** Broadcast manager holding the purchases-updated listener. */
    public final v d;
    /** Application context. */
    public final Context e;
    /** The service connection made at setup. */
    public q g;
    /** Store features; all false since there is no store. */
    public boolean h, i, k, l, n, o, p, q;

    public d_2(String version, Context context, h_2 purchasesUpdatedListener) {
        this.b = version != null ? version : "stand-in";
        Context app = context.getApplicationContext();
        this.e = app != null ? app : context;
        this.d = new v(this.e, purchasesUpdatedListener);
    }

    /** Whether the client is connected to the billing service. */
    public boolean a() {
        return a_4 == 2;
    }

    /** The result to report when a task could not be run: l when not ready, else j (ERROR). */
    public g_2 b() {
        return a() ? r.j : r.l;
    }

    /** Hands a result to the purchases-updated listener with a null list. */
    public void d(g_2 result) {
        d.b.a_4.a(result, null);
    }

    /**
     * Runs task and returns its finished future. Every stand-in task answers at once, so the
     * timeout never falls due and onTimeout is not run.
     */
    public Future<?> e(Callable<?> task, long timeoutMs, Runnable onTimeout) {
        FutureTask<?> future = new FutureTask<>(task);
        future.run();
        return future;
    }
}
