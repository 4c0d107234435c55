/*
 * Stops the activity's progress timeout timer, then cancels its progress dialog, undoing what
 * ConnectingDialog shows.
 */
package app.dialogs;

import nava.apps.eziercall.Main.MainActivity;

public class CancelConnectingTask implements Runnable {
    public final MainActivity activity;

    public CancelConnectingTask(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.progressTimeoutTimer.cancel();
        activity.progressDialog.cancel();
    }
}
