package app.banner;

import android.view.View;

/**
 * Posted with a delay after the status banner is shown, so it hides the banner again later.
 */
public class HideStatusBannerTask implements Runnable{
	public final StatusBanner banner;
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HideStatusBannerTask(StatusBanner aBanner){
		banner=aBanner;
	}
}
