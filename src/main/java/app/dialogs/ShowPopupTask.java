/*
 * Opens a cancelable dialog with no title that shows a message, a WebView loading the given URL,
 * and two buttons with labels supplied by the caller. The return button only dismisses the dialog.
 * The go button opens packageId through the activity's openUrl when action is "link". For any
 * other action, it launches the store page for packageId through a market: URI and shows a toast
 * if no app handles it. Both go paths dismiss the dialog afterwards.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

// Show popup window with a web page, a return button and a link or market button
public class ShowPopupTask implements Runnable {
	public final MainActivity activity;
	public final String message;
	public final String url;
	public final String buttonText;
	public final String goText;
	public final String action;
	public final String packageId;

	public ShowPopupTask(MainActivity aActivity, String thePopupMessage,
	                     String thePopupUrl, String thePopupButton,
	                     String thePopupGo, String thePopupAction, String thePopupPackageId) {
		activity = aActivity;
		message = thePopupMessage;
		url = thePopupUrl;
		buttonText = thePopupButton;
		goText = thePopupGo;
		action = thePopupAction;
		packageId = thePopupPackageId;
	}

	@Override
	public void run() {
		// Get references to controls
		final Dialog dialog = new Dialog(activity);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.activity_popup_page, null);
		// The window feature must be requested before setContentView, or Android rejects the
		// request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.setTitle("");
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();

		Button returnButton = (Button) dialogView
				.findViewById(R.id.Popup_Return_Butoon);
		Button goButton = (Button) dialogView.findViewById(R.id.Popup_Go_Button);

		// Get reference to description textview
		TextView description = (TextView) dialogView
				.findViewById(R.id.Popup_Description);
		WebView web = (WebView) dialogView.findViewById(R.id.Popup_Web);
		// Set text
		description.setText(message);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an external browser.
		web.setWebViewClient(new WebViewClient());
		// A scale of 1 means 1 percent; with overview mode and wide viewport, the page is shown
		// zoomed out to fit the view's width.
		web.setInitialScale(1);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
		web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		web.setScrollbarFadingEnabled(false);
		web.loadUrl(url);

		// Set button text
		returnButton.setText(buttonText);
		goButton.setText(goText);

		// Register event handlers
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In the "link" case, packageId carries the link target that is passed to openUrl,
				// not a package name.
				if (action.equals("link")) { // Open the link
					activity.openUrl(packageId);
				} else {
					// When going to google play
					Uri uri = Uri.parse("market://details?id=" + packageId);
					Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
					// ActivityNotFoundException is thrown when no installed app handles market:
					// URIs, and the toast is shown in place of a crash.
					try {
						activity.startActivity(goMarket);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(activity, " unable to find market app",
								Toast.LENGTH_LONG).show();
					}
				}
				// The dialog is dismissed after either branch, including when the market launch
				// failed.
				dialog.dismiss();
			}
		});

	}
}
