// Stand-in for com.google.android.gms.tasks.TaskCompletionSource, written from the app's calls.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    /** The task this source completes. */
    public final Task<T> task = new Task<>();

    /** Completes the task with a result. */
    public void setResult(T result) {
        task.complete(result, null);
    }
}
