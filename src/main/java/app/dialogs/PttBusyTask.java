package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HidePttBusyBannerTask;
import app.banner.PttBusyBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the PTT busy banner for 1.5 seconds; the activity argument is not kept.
 */
public class PttBusyTask implements Runnable {
	public PttBusyTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (PttBusyBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (PttBusyBanner.instance.view.getVisibility() != View.VISIBLE) {
				PttBusyBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				// new Handler() uses the calling thread's looper, so call run on the UI thread;
				// the banner hides 1.5 s later.
				handler.postDelayed(new HidePttBusyBannerTask(PttBusyBanner.instance),
				                    1500L);
			}
		}
	}
}
