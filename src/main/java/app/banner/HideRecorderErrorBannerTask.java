/*
 * Hides the recorder error banner by setting its view to GONE, so it also stops taking layout
 * space.
 */
package app.banner;

import android.view.View;

public class HideRecorderErrorBannerTask implements Runnable{
	public final RecorderErrorBanner banner;
	@Override
	public void run() {
		banner.view.setVisibility(View.GONE);
	}
	public HideRecorderErrorBannerTask(RecorderErrorBanner aBanner){
		banner=aBanner;
	}
}
