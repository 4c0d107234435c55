/*
 * Shows a non-cancelable progress dialog with the given message and restarts the activity's
 * progress timeout timer.
 */
package app.dialogs;

import android.app.ProgressDialog;

import nava.apps.eziercall.Main.MainActivity;

public class ConnectingDialog implements Runnable {
    public final MainActivity activity;
    public final String message;

    public ConnectingDialog(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Cancelled first so a repeated call restarts the timer instead of leaving an earlier run
        // going.
        activity.progressTimeoutTimer.cancel();
        activity.progressTimeoutTimer.start();

        // The previous dialog is closed before the field is replaced, so the one it referenced is
        // not left on screen.
        activity.progressDialog.cancel();

        //connecting dialog
        activity.progressDialog = ProgressDialog.show(activity, null, message, false, false);
    }
}
