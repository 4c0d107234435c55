/*
 * Click handler for the change button in the network info dialog: it either shows the premium
 * offer or opens the network mode dialog, then closes the info dialog. It reads the service's
 * networkReady flag and AppSettings through the activity of the NetworkInfoDialog that created it.
 */
package nava.apps.eziercall.Main;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.MainActivityClickListener;
import app.dialogs.NetworkModeDialog;
import app.dialogs.SilentCancelListener;
import app.dialogs.SilentClickListener;
import app.session.AppSettings;

import nava.apps.eziercall.R;

public class ChangeNetworkClickListener implements View.OnClickListener {

    public final NetworkInfoDialog networkDialog;
    public final  Dialog dialog;

	public ChangeNetworkClickListener(NetworkInfoDialog networkDialog, Dialog dialog) {
		this.networkDialog = networkDialog;
		this.dialog = dialog;

	}

    @Override
    public void onClick(View v) {

        boolean networkFlag = false;
        // Any exception, for example walkieService still being null, leaves the flag false, which
        // sends the click to the network mode dialog below.
        try{
            networkFlag = networkDialog.activity.walkieService.networkReady;
        }
        catch(Exception e){}

        // The offer appears only when all three hold: isFirstLaunch() is false, a network token is
        // stored and the service reports networkReady. If any one fails, the else branch runs.
        if (AppSettings.getInstance(networkDialog.activity).isFirstLaunch() == false && AppSettings.getInstance(networkDialog.activity).getNetworkToken().equals("") == false && networkFlag == true){ // Free User
            AlertDialog.Builder builder = new AlertDialog.Builder(networkDialog.activity);
            builder.P.mTitle
                    = networkDialog.activity.getString(R.string.PREMIUM);
            builder.P.mMessage
                    = networkDialog.activity.getString(R.string.DEMO_MESSAGE);
            builder.setPositiveButton(networkDialog.activity.getString(R.string.PREMIUM), new MainActivityClickListener(networkDialog.activity));
            builder.setNegativeButton(networkDialog.activity.getString(R.string.RETURN), new SilentClickListener(networkDialog.activity));
            builder.P.mOnCancelListener
                    = new SilentCancelListener(networkDialog.activity);
            builder.show();
        }
        else{
            // Posted to the UI thread; the true argument is passed on unchanged to
            // NetworkModeDialog.
            networkDialog.activity.runOnUiThread(new NetworkModeDialog(networkDialog.activity, true));
        }
        // Runs on both paths, so the info dialog always closes after the click, even while the
        // offer dialog stays open.
        dialog.dismiss();

    }
}
