package nava.apps.eziercall.Main;

import android.app.Dialog;
import android.view.View;

import e.b.c.j_2;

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
        try{
            networkFlag = networkDialog.activity.walkieService.networkReady;
        }
        catch(Exception e){}

        if (AppSettings.getInstance(networkDialog.activity).isFirstLaunch() == false && AppSettings.getInstance(networkDialog.activity).getNetworkToken().equals("") == false && networkFlag == true){ // Free User
            j_2.a builder = new j_2.a(networkDialog.activity);
            builder.a.e
                    = networkDialog.activity.getString(R.string.PREMIUM);
            builder.a.g
                    = networkDialog.activity.getString(R.string.DEMO_MESSAGE);
            builder.c(networkDialog.activity.getString(R.string.PREMIUM), new MainActivityClickListener(networkDialog.activity));
            builder.b(networkDialog.activity.getString(R.string.RETURN), new SilentClickListener(networkDialog.activity));
            builder.a.l
                    = new SilentCancelListener(networkDialog.activity);
            builder.d();
        }
        else{
            networkDialog.activity.runOnUiThread(new NetworkModeDialog(networkDialog.activity, true));
        }
        dialog.dismiss();

    }
}
