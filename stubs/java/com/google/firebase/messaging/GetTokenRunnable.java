// Stand-in for the FirebaseMessaging get-token runnable, written from the app's calls.
package com.google.firebase.messaging;

import java.util.UUID;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Completes the task source with a token made on the device (32 hex characters). */
public class GetTokenRunnable implements Runnable {

    private final TaskCompletionSource<String> source;

    public GetTokenRunnable(FirebaseMessaging messaging, TaskCompletionSource<String> source) {
        this.source = source;
    }

    @Override
    public void run() {
        // A new value per run; FCM returns its stored token.
        source.setResult(UUID.randomUUID().toString().replace("-", ""));
    }
}
