/*
 * Wraps the warning banner's TextView and gives it an empty click listener, so taps are absorbed
 * and do nothing.
 */
package app.banner;

import android.view.View;
import android.widget.TextView;

public class WarningBanner {
	public TextView view;
	public static WarningBanner instance;
	public WarningBanner(TextView aV) {
		view = aV;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}
	
	
}
