/*
 * Builds the hold-limit message from the allowed hold time and the required wait time. On the UI
 * thread, it writes the message into the activity's PTT hold alert text and reveals the PTT hold
 * banner if it is hidden. When it reveals the banner, it schedules the banner to hide again after
 * pttMaxCount seconds.
 */
package app.dialogs;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.banner.PttHoldBanner;
import app.banner.HidePttHoldBannerTask;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Main.WalkieTalkieService;
import nava.apps.eziercall.R;

/**
 * Shows the PTT hold limit message and the PTT hold banner, and may run off the UI thread.
 */
public class PttHoldAlertTask implements Runnable {
	public final MainActivity activity;
	public final int seconds;
	public final int waitSeconds;
	
	public PttHoldAlertTask(MainActivity aActivity, int theSeconds, int aWaitSeconds) {
		activity=aActivity;
		seconds = theSeconds;
		waitSeconds=aWaitSeconds;
	}

	@Override
	public void run() {
		Log.i("MainActivity", "PTT Hold Alert "+seconds+" Talker Name: "+waitSeconds);
		// Views may only be changed on the main thread, so all view work is posted there and this
		// run returns at once.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// For example, seconds=30 and waitSeconds=10 give the CANNOT_HOLD_PTT_MORE_THAN
				// text plus " 30 " and SECONDS, a newline, then the NOW_WAIT_FOR text plus " 10 "
				// and SECONDS.
				activity.pttHoldAlert.setText(""
						+ activity.getResources().getString(R.string.CANNOT_HOLD_PTT_MORE_THAN) + " "
						+ seconds + " " 
						+ activity.getResources().getString(R.string.SECONDS) + "\n"
						+ activity.getResources().getString(R.string.NOW_WAIT_FOR) + " "
						+ waitSeconds+" "
						+ activity.getResources().getString(R.string.SECONDS));

				// Show banner
				if (PttHoldBanner.instance.view != null) {
					// A hide is scheduled only when the banner was hidden, so repeated alerts
					// while it is visible do not add more hide timers.
					if (PttHoldBanner.instance.view.getVisibility() != View.VISIBLE) {
						PttHoldBanner.instance.view.setVisibility(View.VISIBLE);
						// Hide timer
						int pttMaxCount = 10;
						try {
							// If reading the service value throws, the default of 10 stays and
							// gives a 10000 ms delay.
							pttMaxCount = WalkieTalkieService.pttMaxCount;
						} catch (Exception e) {

						}
						// This Handler binds to the looper of the current thread, which is the UI
						// thread here, so the hide task runs there.
						Handler handler = new Handler();
						handler.postDelayed(new HidePttHoldBannerTask(PttHoldBanner.instance), pttMaxCount * 1000);
					}
				}
			}
		});

		return;
	}
}
