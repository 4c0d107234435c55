package app.banner;

import android.view.View;

/**
 * Posted with a delay after the talker banner is shown, so it hides the banner again later.
 */
public class HideTalkerBannerTask implements Runnable{
	public final TalkerBanner banner;
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HideTalkerBannerTask(TalkerBanner aBanner){
		banner=aBanner;
	}
}
