/*
 * Runnable that builds and shows an alert dialog with the given title, message and one button;
 * MainActivity posts it through runOnUiThread, so callers on any thread can raise an alert this
 * way.
 */
package nava.apps.eziercall.Main;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogRunnable implements Runnable {

	 public final MainActivity activity;
     public final String title;
     public final String message;
     public final String buttonText;

	public AlertDialogRunnable(MainActivity activity, String title, String message, String buttonText) {
		this.activity = activity;
        this.title = title;
        this.message=message;
        this.buttonText=buttonText;
	}

	@Override
    public void run() {

		 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.P.mTitle
                 = title;
         builder.P.mMessage
                 = message;
         // The empty listener still gives the dialog its button, and pressing it closes the dialog
         // through the dialog's default handling.
         builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
             }
         });
         builder.show();
    }

}
