/*
 * Shows a dialog that takes a network name and, when the name passes validation, asks the
 * activity's service for a network token for it. Invalid input only raises a toast and leaves the
 * dialog open. A valid name leads to one of three outcomes depending on activity.connected and
 * WalkieTalkieService.networkFlagEnabled: a token request followed by the connecting progress
 * dialog, a no-connection toast, or a disconnected alert.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Main.ToastRunnable;
import nava.apps.eziercall.Main.WalkieTalkieService;
import nava.apps.eziercall.R;

public class CreateNetworkDialog implements Runnable {
    public final MainActivity activity;
    public final boolean cancelable;

    public CreateNetworkDialog(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // custom dialog
        final Dialog dialog = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_create_network, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setTitle("");
        // The value comes from the caller; NetworkModeDialog passes on the one it was given.
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final Button CREATE_Button = view.findViewById(R.id.Create_Network_Create_Button);
        final EditText networkNameEdit = view.findViewById(R.id.Create_Network_Network_Name_Edit);

        CREATE_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // no network name
                if (TextUtils.isEmpty(networkNameEdit.getText())) {
                    activity.showToast((String) (activity.getResources().getText(R.string.NO_NETWORK_NAME_ERROR)), Toast.LENGTH_SHORT);
                }
                // network name too long
                else if (networkNameEdit.getText().length() > 20) {
                    // Length is measured on the raw text with spaces included, so "  abc" counts
                    // as 5 and a 21-character name is refused even if trimming would shorten it.
                    activity.showToast((String) (activity.getResources().getText(R.string.LONG_NETWORK_NAME_ERROR)), Toast.LENGTH_SHORT);
                } else if (networkNameEdit.getText().toString().trim().length() == 0) {
                    // Catches text made only of whitespace, which the isEmpty check above lets
                    // through, and gives it the same no-name message.
                    activity.showToast((String) (activity.getResources().getText(R.string.NO_NETWORK_NAME_ERROR)), Toast.LENGTH_SHORT);
                } else if (networkNameEdit.getText().toString().trim().substring(0, 1) == " ") {
                    activity.showToast((String) (activity.getResources().getText(R.string.NO_NETWORK_NAME_ERROR)), Toast.LENGTH_SHORT);
                }

                // everything is ok
                else {

                    // The name sent is trimmed, so surrounding spaces counted by the 20-character
                    // check are dropped here.
                    String networkName = networkNameEdit.getText().toString().trim();

                    // When the activity is not connected no request is made and an alert is posted
                    // instead, yet this dialog still closes.
                    if (activity.connected) {
                        boolean networkFlag = false;
                        try {
                            // Read inside try so any exception from the static read leaves the
                            // flag false and the no-connection toast is shown.
                            networkFlag = WalkieTalkieService.networkFlagEnabled;
                        } catch (Exception ignore) {
                        }

                        if (networkFlag) {
                            try {
                                // A failed request shows the no-connection toast, not the
                                // connecting dialog, and keeps this dialog open.
                                activity.walkieService.sendNetworkTokenRequest(networkName);
                            } catch (Exception e) {
                                activity.runOnUiThread(new ToastRunnable(activity, "No Network Connection", Toast.LENGTH_SHORT));
                                return;
                            }

                            String msg = (String) activity.getResources().getText(R.string.CONNECTING_SERVER);
                            // Posted only after the request call returned without throwing; this
                            // dialog also restarts the progress timeout timer.
                            activity.runOnUiThread(new ConnectingDialog(activity, msg));
                        } else
                            activity.runOnUiThread(new ToastRunnable(activity, "No Network Connection", Toast.LENGTH_SHORT));

                    } else
                        MainActivity.postAlert(activity, activity.getString(R.string.DISCONNECTED), activity.getString(R.string.NOT_CONNECTED_TO_NETWORK_ERROR), activity.getString(R.string.OK));

                    // Reached on every valid name unless the request failed; invalid names keep
                    // the dialog open.
                    dialog.dismiss();
                }


            }
        });
    }
}
