package app.banner;

import android.view.View;

/**
 * Posted with a delay after the no network banner is shown, so it hides the banner again later.
 */
public class HideNoNetworkBannerTask implements Runnable{
	public final NoNetworkBanner banner;
	/**
	 * Reads banner.view only when run, so it hides the view assigned at that moment.
	 */
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HideNoNetworkBannerTask(NoNetworkBanner aBanner){
		banner=aBanner;
	}
}
