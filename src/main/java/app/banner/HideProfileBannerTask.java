package app.banner;

import android.view.View;

/**
 * Posted with a delay after the profile banner is shown, so it hides the banner again later.
 */
public class HideProfileBannerTask implements Runnable{
	public final ProfileBanner banner;
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HideProfileBannerTask(ProfileBanner aBanner){
		banner=aBanner;
	}
}
