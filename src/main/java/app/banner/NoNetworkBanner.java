/*
 * Wraps the no-network banner's TextView and gives it an empty click listener, so taps on the
 * banner are absorbed and do nothing.
 */
package app.banner;

import android.view.View;
import android.widget.TextView;

public class NoNetworkBanner {
	public TextView view;
	public static NoNetworkBanner instance;
	public NoNetworkBanner(TextView aV) {
		view = aV;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}
	
	
}
