/*
 * Forwards a click on any dialog button to the splash activity's onDialogClosed, ignoring both the
 * dialog and which button was pressed.
 */
package app.policy;

import android.content.DialogInterface;

import nava.apps.eziercall.Splash.SplashActivity;

public class ExitOnClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public ExitOnClickListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface aDialog, final int anId) {
        this.activity.onDialogClosed();
    }
}
