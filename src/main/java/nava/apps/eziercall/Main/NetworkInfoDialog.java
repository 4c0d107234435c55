/*
 * Shows a dialog with a network's code, its name and a QR image of the code, plus share and change
 * buttons. It is a Runnable so MainActivity can post it with runOnUiThread. The share listener
 * reads the code and name back from this object, and the change listener also gets the dialog so
 * it can dismiss it.
 */
package nava.apps.eziercall.Main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.WriterException;

import nava.apps.eziercall.R;

public class NetworkInfoDialog implements Runnable {

	 /**
	  * Public so ShareCodeClickListener and ChangeNetworkClickListener can read the activity, code
	  * and name.
	  */
	 public final MainActivity activity;
     public final String code;
     public final String networkName;

	public NetworkInfoDialog(MainActivity activity, String code, String networkName) {
		this.activity = activity;
        this.code=code;
        this.networkName=networkName;
	}

	@Override
    public void run() {

        final Dialog networkDialog = new Dialog(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogueView = inflater.inflate(R.layout.activity_network_info_view, null);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.setContentView(dialogueView);
        networkDialog.setTitle("");
        networkDialog.setCancelable(true);
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown before the views are filled in; the views found below update in place on the
        // visible dialog.
        networkDialog.show();

        ImageView networkQrCode = (ImageView) dialogueView.findViewById(R.id.Network_Info_QRCode_View);
        TextView networkCode = (TextView) dialogueView.findViewById(R.id.Network_Info_Code_View);
        TextView networkNameView = (TextView) dialogueView.findViewById(R.id.Network_Info_Name_View);

        Button shareButton = (Button) dialogueView.findViewById(R.id.Network_Info_Share_Button);
        Button selectButton = (Button) dialogueView.findViewById(R.id.Network_Info_Change_Button);


        networkCode.setText(code);
        networkNameView.setText(networkName);

        shareButton.setOnClickListener(new ShareCodeClickListener(this));
        // The change listener gets the dialog so it can close it after its choice.
        selectButton.setOnClickListener(new ChangeNetworkClickListener(this, networkDialog));

        // Find the width so the QR code can be of a proper size in any screen
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The QR image is sized from the shorter screen side, so it fits in either orientation.
        int smallerDimension = width < height ? width : height; // Find the smallest of width and height

        // The multiply happens before the integer division. Example: a 1080 by 1920 screen gives
        // 1080 * 3 / 4 = 810 pixels.
        smallerDimension = smallerDimension * 3/4; //Set the QR code image of the screen

        //Encode with a QR Code image
        QRGEncoder QRCodeEncoder = new QRGEncoder(code,
                null,
                "TEXT_TYPE",
                smallerDimension);
        // If encoding fails, the error is logged and the image view stays empty while the dialog
        // stays open.
        try {
            Bitmap bitmap = QRCodeEncoder.encodeAsBitmap();
            networkQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("Tag", e.toString());
        }
	}

}
