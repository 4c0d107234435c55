/*
 * Shows a cancelable dialog holding a camera preview surface and attaches a QrCodeScanner to it.
 * The scanner is built from the activity and that SurfaceView, then given an anonymous
 * ScanCallback.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import app.scanner.QrCodeScanner;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

public class QrScannerDialog implements Runnable {
    public final MainActivity activity;

    public QrScannerDialog(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

            // custom dialog
            final Dialog dialog = new Dialog(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.activity_qrcode_scanner, null);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            dialog.setTitle("");
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();

            final SurfaceView qr_camera = view.findViewById(R.id.QRCode_Scanner_Surfaceview);

            // setup qr scanner
            QrCodeScanner qr_handler = new QrCodeScanner(activity, qr_camera);

            QrCodeScanner.ScanCallback callback = new QrCodeScanner.ScanCallback() {
            };

            qr_handler.scanCallback = callback;

    }
}
