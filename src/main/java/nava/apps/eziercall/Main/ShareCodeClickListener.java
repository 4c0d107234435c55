/*
 * Builds a share text from the join prompt, the network name, a blank line and the code, and hands
 * it to MainActivity.shareText, which opens the system chooser.
 */
package nava.apps.eziercall.Main;

import android.view.View;

import nava.apps.eziercall.R;

public class ShareCodeClickListener implements View.OnClickListener {

    public final NetworkInfoDialog dialog;

    public ShareCodeClickListener(NetworkInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String text = dialog.activity.getResources().getString(R.string.ENTER_CODE_TO_JOIN_NETWORK) + " " + dialog.networkName + "\n\n" + dialog.code;
        dialog.activity.shareText(text);
    }
}
