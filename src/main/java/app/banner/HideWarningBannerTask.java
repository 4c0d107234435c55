package app.banner;

import android.view.View;

/**
 * Posted with a delay after the warning banner is shown, so it hides the banner again later.
 */
public class HideWarningBannerTask implements Runnable{
	public final WarningBanner banner;
	/**
	 * Hides the view held by the banner at run time, not at post time.
	 */
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HideWarningBannerTask(WarningBanner aBanner){
		banner=aBanner;
	}
}
