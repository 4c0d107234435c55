/*
 * Writes the given text, color and size into the activity's warning text and aligns it left. It
 * then reveals the warning banner and posts a task that hides it 10000 ms later. It must run on
 * the UI thread, because it changes views and creates a Handler on the calling thread's looper.
 */
package app.dialogs;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import app.banner.HideWarningBannerTask;
import app.banner.WarningBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Sets the status text and shows the warning banner for 10 seconds.
 */
public class ShowWarningTask implements Runnable {
	public final MainActivity activity;
	public final String text;
	public final int textColor;
	public final int textSize;

	public ShowWarningTask(MainActivity aActivity, String theText,
	                            int theTextColor, int theTextSize) {
		activity = aActivity;
		text = theText;
		textColor = theTextColor;
		textSize = theTextSize;
	}

	@Override
	public void run() {
		activity.warningAlert.setText(text);
		activity.warningAlert.setTextColor(textColor);
		// The int is passed to setTextSize(float), which reads it in sp units.
		activity.warningAlert.setTextSize(textSize);
		activity.warningAlert.setGravity(Gravity.LEFT);
		// Show banner
		if (WarningBanner.instance.view != null) {
			// If the banner is already visible, new text is shown but no new timer starts, so the
			// earlier hide time still applies.
			if (WarningBanner.instance.view.getVisibility() != View.VISIBLE) {
				WarningBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				handler.postDelayed(new HideWarningBannerTask(WarningBanner.instance),
						10000L);
			}
		}
	}
}
