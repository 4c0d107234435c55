/*
 * Shows the first step of network setup, a dialog with Join and Create buttons. Join opens
 * JoinNetworkMenuDialog and Create opens CreateNetworkDialog, each given this dialog's cancelable
 * value, and either button then closes this dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

public class NetworkModeDialog implements Runnable {
    public final MainActivity activity;
    public final boolean cancelable;

    public NetworkModeDialog(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // custom dialog
        final Dialog dialog = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_network_mode, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setTitle("");
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final Button JOIN_Button = view.findViewById(R.id.Network_Mode_Join_Button);
        final Button CREATE_Button = view.findViewById(R.id.Network_Mode_Create_Button);

        JOIN_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Called from a click handler on the UI thread, runOnUiThread runs the next dialog
                // at once, before this one is dismissed below.
                activity.runOnUiThread(new JoinNetworkMenuDialog(activity, cancelable));

                dialog.dismiss();
            }
        });

        CREATE_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                activity.runOnUiThread(new CreateNetworkDialog(activity, cancelable));

                dialog.dismiss();
            }
        });
    }
}
