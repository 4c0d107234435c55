package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HidePttBannerTask;
import app.banner.PttBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the PTT banner for 1.5 seconds; the activity argument is not kept.
 */
public class ShowPttBannerTask implements Runnable {
	public ShowPttBannerTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (PttBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (PttBanner.instance.view.getVisibility() != View.VISIBLE) {
				PttBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				handler.postDelayed(new HidePttBannerTask(PttBanner.instance),
				                    1500L);
			}
		}
	}
}
