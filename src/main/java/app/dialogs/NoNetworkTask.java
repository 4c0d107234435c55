package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HideNoNetworkBannerTask;
import app.banner.NoNetworkBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the no network banner for 1.5 seconds; the activity argument is not kept.
 */
public class NoNetworkTask implements Runnable {
	/**
	 * Nothing happens at construction, so the activity argument has no effect at all.
	 */
	public NoNetworkTask(MainActivity aMainActivity) {		
	}

	/**
	 * Reads the static banner instance, so NoNetworkBanner must be created before this runs.
	 */
	@Override
	public void run() {
		// Show banner
		if (NoNetworkBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (NoNetworkBanner.instance.view.getVisibility() != View.VISIBLE) {
				NoNetworkBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				// Must run on a thread with a looper, normally the UI thread, for new Handler() to
				// work.
				handler.postDelayed(new HideNoNetworkBannerTask(NoNetworkBanner.instance),
				                    1500L);
			}
		}
	}
}
