/*
 * Shows a two-button dialog for joining a network either by scanning a QR code or by typing a
 * token. Scan opens QrScannerDialog if camera permission is already granted, otherwise asks for it
 * with request code 215; Manual opens ManualTokenDialog with the same cancelable value. Each
 * button closes this dialog after starting the next step.
 */
package app.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

public class JoinNetworkMenuDialog implements Runnable {
    public final MainActivity activity;
    public final boolean cancelable;

    public JoinNetworkMenuDialog(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // custom dialog
        final Dialog dialog = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_join_network_menu, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        dialog.setTitle("");
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final Button SCAN_Button = view.findViewById(R.id.Join_Network_Menu_SCAN_Button);
        final Button Manual_Button = view.findViewById(R.id.Join_Network_Menu_Manual_Button);

        SCAN_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                final String permission = Manifest.permission.CAMERA;
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    // The scanner dialog is always cancelable, whatever value this dialog was
                    // given.
                    activity.runOnUiThread(new QrScannerDialog(activity));
                } else {
                    // The scanner is not opened here; the permission answer goes back to the
                    // activity under code 215, and this dialog closes either way.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 215);
                }


                dialog.dismiss();
            }
        });

        Manual_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                activity.runOnUiThread(new ManualTokenDialog(activity, cancelable));

                dialog.dismiss();
            }
        });
    }
}
