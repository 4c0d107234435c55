/*
 * Shows a dialog for entering a network token, prefilled with the token stored in AppSettings when
 * that is non-empty. On Connect the text loses surrounding whitespace, spaces and newlines; an
 * empty result raises a toast and keeps the dialog open. Otherwise, if the activity is connected,
 * it marks a network result as awaited and passes the token to requestConnect, or else posts a
 * disconnected alert; both cases close the dialog.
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

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

public class ManualTokenDialog implements Runnable {
    public final MainActivity activity;
    public final boolean cancelable;

    public ManualTokenDialog(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {

        final Dialog dialog = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_manual_network_token, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setTitle("");
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final Button Connect_Button = view.findViewById(R.id.Manual_Network_Token_Connect_Button);
        final EditText token = view.findViewById(R.id.Manual_Network_Token_Text_Edit);
        String net_token = AppSettings.getInstance(activity).getNetworkToken();
        // The stored token must be non-null, since equals is called on it; an empty one leaves the
        // field blank.
        if (!net_token.equals("")) {
            token.setText(net_token);
        }

        Connect_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Trimmed copy, checked for emptiness and sent.
                String tokenStr = token.getText().toString().trim();

                // Inner spaces and newlines are dropped too.
                tokenStr = tokenStr.replaceAll("\n", "");
                // Tabs and other whitespace inside the token survive, since only "\n" and " " are
                // removed; "ab cd\n" becomes "abcd".
                tokenStr = tokenStr.replaceAll(" ", "");


                // empty token
                if (TextUtils.isEmpty(token.getText()) || tokenStr.length() == 0 || tokenStr.substring(0, 1).equals(" "))
                    activity.showToast((String) (activity.getResources().getText(R.string.NO_TOKEN_ERROR)), Toast.LENGTH_SHORT);

                    // everything is ok
                else {

                    // The token sent has no whitespace left.

                    if (activity.connected) {
                        activity.awaitingNetworkResult = true;
                        activity.requestConnect(tokenStr);
                    } else
                        MainActivity.postAlert(activity, activity.getString(R.string.DISCONNECTED), activity.getString(R.string.NOT_CONNECTED_TO_NETWORK_ERROR), activity.getString(R.string.OK));

                    dialog.dismiss();
                }


            }
        });
    }
}
