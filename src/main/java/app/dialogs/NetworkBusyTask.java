package app.dialogs;

import android.os.Handler;
import android.view.View;

import app.banner.HideNetworkBusyBannerTask;
import app.banner.NetworkBusyBanner;
import nava.apps.eziercall.Main.MainActivity;

/**
 * Shows the network busy banner for 1.5 seconds; the activity argument is not kept.
 */
public class NetworkBusyTask implements Runnable {
	public NetworkBusyTask(MainActivity aMainActivity) {		
	}

	@Override
	public void run() {
		// Show banner
		if (NetworkBusyBanner.instance.view != null) {
			// The visibility check keeps repeated calls from stacking extra hide timers.
			if (NetworkBusyBanner.instance.view.getVisibility() != View.VISIBLE) {
				NetworkBusyBanner.instance.view.setVisibility(View.VISIBLE);
				// Hide timer
				Handler handler = new Handler();
				// new Handler() binds to the calling thread's looper, so run must be called on the
				// UI thread; the hide runs there 1.5 s later.
				handler.postDelayed(new HideNetworkBusyBannerTask(NetworkBusyBanner.instance),
				                    1500L);
			}
		}
	}
}
