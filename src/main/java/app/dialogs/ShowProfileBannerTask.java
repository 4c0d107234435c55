package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HideProfileBannerTask;
import app.banner.ProfileBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the profile banner for 1.5 seconds; the activity argument is not kept.
 */
public class ShowProfileBannerTask implements Runnable {
	public ShowProfileBannerTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (ProfileBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (ProfileBanner.instance.view.getVisibility() != View.VISIBLE) {
				ProfileBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				handler.postDelayed(new HideProfileBannerTask(ProfileBanner.instance),
				                    1500L);
			}
		}
	}
}
