// Stand-in for the Play billing library's class d_2, written from the app's calls.
package f.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The billing client. No store stands behind it: every store call answers BILLING_UNAVAILABLE. */
public class d_2 extends c_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a_4;
    /** Library version string sent with the bind intent. */
    public final String b;
    /** Main-looper handler for callbacks and timeouts. */
    public final Handler c;
    /** Broadcast manager holding the purchases-updated listener. */
    public final v d;
    /** Application context. */
    public final Context e;
    /** The bound billing service, null when not bound. */
    public volatile IBinder f;
    /** The service connection made at setup. */
    public q g;
    /** Store features; all false since there is no store. */
    public boolean h, i, k, l, n, o, p, q;
    private ExecutorService j;

    public d_2(String version, Context context, h_2 purchasesUpdatedListener) {
        this.b = version != null ? version : "stand-in";
        Context app = context.getApplicationContext();
        this.e = app != null ? app : context;
        this.c = new Handler(Looper.getMainLooper());
        this.d = new v(this.e, purchasesUpdatedListener);
    }

    /** Whether the client is connected to a bound service. */
    public boolean a() {
        return a_4 == 2 && f != null;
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
     * Runs task on the executor; if it is not done after timeoutMs it is cancelled and onTimeout
     * (when not null) runs on the main looper. Returns null when the task could not be scheduled.
     */
    public Future<?> e(Callable<?> task, long timeoutMs, final Runnable onTimeout) {
        final Future<?> future;
        try {
            synchronized (this) {
                if (j == null) {
                    j = Executors.newCachedThreadPool(runnable -> {
                        Thread thread = new Thread(runnable, "BillingClient");
                        thread.setDaemon(true);
                        return thread;
                    });
                }
                future = j.submit(task);
            }
        } catch (Exception ex) {
            Log.w("BillingClient", "Async task throws exception " + ex);
            return null;
        }
        c.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                Log.w("BillingClient", "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    /** Runs the callback on the main looper. */
    void c(Runnable callback) {
        c.post(callback);
    }
}
