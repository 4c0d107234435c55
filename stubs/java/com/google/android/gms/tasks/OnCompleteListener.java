// Stand-in for com.google.android.gms.tasks.OnCompleteListener, written from the app's calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    /** The task completed. */
    void onComplete(Task<T> task);
}
