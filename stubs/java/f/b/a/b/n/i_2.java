// Stand-in for the Tasks Task (f.b.a.b.n.i_2), written from the app's calls.
package f.b.a.b.n;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A result that arrives later; listeners run on the main looper. */
public class i_2<T> {

    private final Object lock = new Object();
    private final List<d_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    i_2() {
    }

    /** Adds an on-complete listener. */
    public i_2<T> b(d_2<T> listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    /** isSuccessful */
    public boolean l() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** getException */
    public Exception g() {
        synchronized (lock) {
            return exception;
        }
    }

    /** getResult */
    public T h() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    void complete(T result, Exception exception) {
        List<d_2<T>> toNotify;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toNotify = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (d_2<T> listener : toNotify) {
            post(listener);
        }
    }

    private void post(final d_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(i_2.this);
            }
        });
    }
}
