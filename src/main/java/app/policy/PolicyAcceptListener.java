/*
 * Handles a click on the policy accept view: dismisses the given dialog, saves acceptance to the
 * shared settings, then calls the activity's onPolicyAccepted.
 */
package app.policy;

import android.app.Dialog;
import android.view.View;

import nava.apps.eziercall.Splash.SplashActivity;
import app.session.AppSettings;

public class PolicyAcceptListener implements View.OnClickListener {

    public final SplashActivity activity;

    public final Dialog dialog;

    public PolicyAcceptListener(final SplashActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();

        // Saved before onPolicyAccepted runs, so the stored flag already reads true when the
        // activity reacts.
        AppSettings.getInstance(this.activity).setPolicyAccepted(true);

        this.activity.onPolicyAccepted();
    }
}
