/*
 * Shows a toast with the given message and duration when run; MainActivity posts it with
 * runOnUiThread, and any exception from making the toast is swallowed.
 */
package nava.apps.eziercall.Main;

import android.widget.Toast;

public class ToastRunnable implements Runnable {

	 public final MainActivity activity;
     public final String message;
     public final int duration;

	public ToastRunnable(MainActivity activity, String message, int duration) {
		this.activity = activity;
        this.message=message;
        this.duration=duration;
	}

	@Override
    public void run() {
        try {
            Toast.makeText(activity, message, duration).show();
        }
        catch(Exception e){

        }
    }

}
