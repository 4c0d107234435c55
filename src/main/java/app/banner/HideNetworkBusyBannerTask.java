/*
 * Hides the network busy banner by setting its view to GONE, so it also stops taking layout space.
 */
package app.banner;

import android.view.View;

public class HideNetworkBusyBannerTask implements Runnable{
	public final NetworkBusyBanner banner;
	@Override
	public void run() {
		banner.view.setVisibility(View.GONE);
	}
	public HideNetworkBusyBannerTask(NetworkBusyBanner aBanner){
		banner=aBanner;
	}
}
