package app.banner;

import android.view.View;

/**
 * Posted with a delay after the group banner is shown, so it hides the banner again later.
 */
public class HideGroupBannerTask implements Runnable{
	public final GroupBanner banner;
	@Override
	public void run() {
		// GONE frees the layout space as well as hiding the banner.
		banner.view.setVisibility(View.GONE);
	}
	public HideGroupBannerTask(GroupBanner aBanner){
		banner=aBanner;
	}
}
