package nava.apps.eziercall.Main;

import android.content.DialogInterface;

import e.b.c.j_2;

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

		 j_2.a builder = new j_2.a(activity);
         builder.a.e
                 = title;
         builder.a.g
                 = message;
         builder.c(buttonText, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
             }
         });
         builder.d();
    }

}
