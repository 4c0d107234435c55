package app.dialogs;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import app.banner.HideStatusBannerTask;
import app.banner.StatusBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Sets the status text and shows the status banner for 10 seconds.
 */
public class ShowStatusBannerTask implements Runnable {
	public final MainActivity activity;
	public final String text;
	public final int textColor;
	public final int textSize;

	public ShowStatusBannerTask(MainActivity aActivity, String theText,
	                            int theTextColor, int theTextSize) {
		activity = aActivity;
		text = theText;
		textColor = theTextColor;
		textSize = theTextSize;
	}

	@Override
	public void run() {
		// The text is updated even when the banner is already visible, but the hide timer is not
		// restarted.
		activity.warningAlert.setText(text);
		activity.warningAlert.setTextColor(textColor);
		activity.warningAlert.setTextSize(textSize);
		activity.warningAlert.setGravity(Gravity.LEFT);
		// Show banner
		if (StatusBanner.instance.view != null) {
			// Only the first call starts a timer, so the banner hides 10 s after it first
			// appeared.
			if (StatusBanner.instance.view.getVisibility() != View.VISIBLE) {
				StatusBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				handler.postDelayed(new HideStatusBannerTask(StatusBanner.instance),
						10000L);
			}
		}
	}
}
