package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HideTalkerBannerTask;
import app.banner.TalkerBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the talker banner for 1.5 seconds; the activity argument is not kept.
 */
public class ShowTalkerBannerTask implements Runnable {
	public ShowTalkerBannerTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (TalkerBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (TalkerBanner.instance.view.getVisibility() != View.VISIBLE) {
				TalkerBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				// Must run on a thread with a looper, normally the UI thread, for new Handler() to
				// work.
				handler.postDelayed(new HideTalkerBannerTask(TalkerBanner.instance),
				                    1500L);
			}
		}
	}
}
