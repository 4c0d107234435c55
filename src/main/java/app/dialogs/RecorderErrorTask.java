package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HideRecorderErrorBannerTask;
import app.banner.RecorderErrorBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the recorder error banner for 2.5 seconds; the activity argument is not kept.
 */
public class RecorderErrorTask implements Runnable {
	public RecorderErrorTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (RecorderErrorBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (RecorderErrorBanner.instance.view.getVisibility() != View.VISIBLE) {
				RecorderErrorBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				// 2500 ms, a second longer than the other banners; posted on the calling thread's
				// looper, which must be the UI thread.
				handler.postDelayed(new HideRecorderErrorBannerTask(RecorderErrorBanner.instance),
				                    2500L);
			}
		}
	}
}
