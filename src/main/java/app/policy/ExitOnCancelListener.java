/*
 * Forwards a dialog cancel, such as a back press, to the splash activity's onDialogClosed; the
 * dialog itself is not used.
 */
package app.policy;

import android.content.DialogInterface;

import nava.apps.eziercall.Splash.SplashActivity;

public class ExitOnCancelListener implements DialogInterface.OnCancelListener {

    public final SplashActivity activity;

    public ExitOnCancelListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface aDialog) {
        this.activity.onDialogClosed();
    }
}
