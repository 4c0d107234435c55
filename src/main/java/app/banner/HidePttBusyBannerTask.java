package app.banner;

import android.view.View;

/**
 * Posted with a delay after the PTT busy banner is shown, so it hides the banner again later.
 */
public class HidePttBusyBannerTask implements Runnable{
	public final PttBusyBanner banner;
	/**
	 * Reads banner.view at run time, not at construction, and hides that view.
	 */
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HidePttBusyBannerTask(PttBusyBanner aBanner){
		banner=aBanner;
	}
}
