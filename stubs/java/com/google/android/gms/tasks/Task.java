// Stand-in for com.google.android.gms.tasks.Task, written from the app's calls.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A result that arrives later; listeners run on the main looper. */
public class Task<T> {

    private final Object lock = new Object();
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {
    }

    /** Adds an on-complete listener. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        post(listener);
        return this;
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public T getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // Plain RuntimeException here; the library's Task throws
                // RuntimeExecutionException, its subclass, wrapping the exception.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    void complete(T result, Exception exception) {
        List<OnCompleteListener<T>> toNotify;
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
        for (OnCompleteListener<T> listener : toNotify) {
            post(listener);
        }
    }

    private void post(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }
}
