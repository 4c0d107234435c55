/*
 * Shows a dialog for editing the user's nickname, prefilled from AppSettings.getUserName when one
 * is stored. Save checks the text, passes the trimmed name to activity.setNickname and, if
 * WalkieTalkieService.socketAuthenticated is set, asks the service to reconnect its sockets.
 * Invalid input shows a toast and keeps the dialog open; only a saved name closes it.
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
import nava.apps.eziercall.Main.WalkieTalkieService;
import nava.apps.eziercall.R;

public class ProfileDialog implements Runnable {
    public final MainActivity activity;
    public final boolean cancelable;

    public ProfileDialog(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        final Dialog dialog = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_profile, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setTitle("");
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final Button SAVE_Button = view.findViewById(R.id.Profile_Save_Button);
        final EditText nameEdit = view.findViewById(R.id.Profile_Name_Edit);


        // load saved name setting
        String Nickname = AppSettings.getInstance(activity).getUserName();
        // The stored name must be non-null, since equals is called on it; an empty one leaves the
        // field blank.
        if (!Nickname.equals("")) {
            nameEdit.setText(Nickname);
        }


        SAVE_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // no nickname
                if (TextUtils.isEmpty(nameEdit.getText()))
                    activity.showToast((String) (activity.getResources().getText(R.string.NO_NICKNAME_ERROR)), Toast.LENGTH_SHORT);

                    // nickname too long
                else if (nameEdit.getText().length() > 16)
                    activity.showToast((String) (activity.getResources().getText(R.string.LONG_NICKNAME_ERROR)), Toast.LENGTH_SHORT);

                    // everything is ok
                else {
                    // The 16-character limit above counts surrounding spaces, so " bob " has
                    // length 5; this check catches text made only of whitespace.
                    if (nameEdit.getText().toString().trim().length() == 0)
                        activity.showToast((String) (activity.getResources().getText(R.string.NO_NICKNAME_ERROR)), Toast.LENGTH_SHORT);
                    else if (nameEdit.getText().toString().trim().substring(0, 1).equals(" "))
                        activity.showToast((String) (activity.getResources().getText(R.string.NO_NICKNAME_ERROR)), Toast.LENGTH_SHORT);
                    else {

                        // Trimmed again here, so the name passed on never has leading or trailing
                        // whitespace.
                        String NickName = nameEdit.getText().toString().trim();
                        activity.setNickname(NickName);

                        // if we are already connected to server reconnect sockets
                        boolean socketAuthenticated = false;
                        try {
                            // Read inside try so any exception from the static read leaves the
                            // flag false and skips the reconnect.
                            socketAuthenticated = WalkieTalkieService.socketAuthenticated;
                        } catch (Exception ignore) {
                        }
                        if (socketAuthenticated) {
                            try {
                                // A reconnect failure is swallowed; the nickname is already set
                                // and the dialog still closes.
                                activity.walkieService.reconnectSockets();
                            } catch (Exception ignore) {
                            }
                        }

                        dialog.dismiss();
                    }
                }


            }
        });
    }
}
