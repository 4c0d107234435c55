package app.banner;

import android.view.View;

/**
 * Posted with a delay after the PTT hold banner is shown, so it hides the banner again later.
 */
public class HidePttHoldBannerTask implements Runnable{
	public final PttHoldBanner banner;
	/**
	 * Hides the view the banner holds when this runs, not when it was posted.
	 */
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HidePttHoldBannerTask(PttHoldBanner aBanner){
		banner=aBanner;
	}
}
