package app.banner;

import android.view.View;

/**
 * Posted with a delay after a banner is shown, so it hides the banner again later.
 */
public class HidePttBannerTask implements Runnable{
	public final PttBanner banner;
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HidePttBannerTask(PttBanner aBanner){
		banner=aBanner;
	}
}
