package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HideJoinBannerTask;
import app.banner.JoinBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the join banner for 2.5 seconds; the activity argument is not kept.
 */
public class ShowJoinBannerTask implements Runnable {
	public ShowJoinBannerTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (JoinBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (JoinBanner.instance.view.getVisibility() != View.VISIBLE) {
				JoinBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				handler.postDelayed(new HideJoinBannerTask(JoinBanner.instance),
				                    2500L);
			}
		}
	}
}
