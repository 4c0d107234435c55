/*
 * Handles a click on the policy decline view: records the policy as not accepted, then shows an
 * alert built from string resources. Pressing OK and cancelling the alert both call
 * System.exit(1), so the process ends with a non-zero status whichever way the user leaves the
 * alert.
 */
package app.policy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import nava.apps.eziercall.R;
import nava.apps.eziercall.Splash.SplashActivity;
import app.session.AppSettings;

public class PolicyDeclineListener implements View.OnClickListener {

    public final SplashActivity activity;

    public PolicyDeclineListener(final SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The false flag is committed synchronously before the alert appears, so it is already stored
     * when the process exits.
     */
    @Override
    public void onClick(View v) {

        // store boolean preference false
        AppSettings.getInstance(this.activity).setPolicyAccepted(false);

        // display an alert dialog
        new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getResources().getText(R.string.PRIVACY_POLICY_MENU_TITLE))
                .setMessage(this.activity.getResources().getText(R.string.POLICY_ERROR))
                .setPositiveButton(this.activity.getResources().getText(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process at once; control never returns to the activity.
                        System.exit(1);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        System.exit(1);
                    }
                }).show();
    }
}
