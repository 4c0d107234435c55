/*
 * Shows a privacy policy dialog with no title and accept and deny buttons; the back key and
 * outside touches do not close it. Accept dismisses the dialog and stores acceptance in
 * AppSettings. Deny stores the refusal and opens a second alert; pressing its OK button or
 * cancelling it ends the process with System.exit(1). Before display, the policy text is filtered
 * so that a space directly after a newline is dropped.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

public class PrivacyPolicyTask implements Runnable {
	public final MainActivity activity;

	public PrivacyPolicyTask(MainActivity aActivity) {		
		activity = aActivity;
	}	

	@Override
	public void run() {
		// Get references to controls
		final Dialog dialog = new Dialog(activity);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.activity_privacy_policy, null);
		// The feature request must come before setContentView, because Android rejects window
		// feature requests once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		// Set title
		dialog.setTitle((String) activity.getResources().getText(R.string.PRIVACY_POLICY_MENU_TITLE));
		
		// Not cancelable. Must accept privacy policy
		dialog.setCancelable(false);
		
		// A transparent window background lets the inflated layout draw its own look instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();

		Button acceptButton = (Button) dialogView
				.findViewById(R.id.Privacy_Policy_Accept_Button);

		Button denyButton = (Button) dialogView
				.findViewById(R.id.Privacy_Policy_Deny_Button);

		// Get reference to text
		TextView description = (TextView) dialogView
				.findViewById(R.id.Privacy_Policy_Text);		

		String licenseText = activity.getString(R.string.PRIVACY_POLICY_TEXT);
		// Remove spaces that directly follow a newline
		String renderText = "";
		for (int f = 0; f < licenseText.length(); f++) {
			char ch = licenseText.charAt(f);
			// The check reads the original string, so only the first space after a newline is
			// removed; for example "a\n  b" becomes "a\n b".
			if (ch != ' ' || licenseText.charAt(f - 1) != '\n') {
				renderText = renderText + ch;
			}
		}
		description.setText(renderText);
	
		// Register event handlers
		acceptButton.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View arg0) {
				// Dismissing here, before the setting is stored, is the only way this dialog
				// closes, since it is not cancelable.
				dialog.dismiss();
				// Store privacy term accepted = true
				AppSettings setting = AppSettings.getInstance(activity);
				setting.setPolicyAccepted(true);				
			}
		});

		denyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {								
				// Store privacy term accepted = false
				AppSettings setting = AppSettings.getInstance(activity);
				// The refusal is recorded before the exit alert appears, and the policy dialog
				// stays open beneath that alert.
				setting.setPolicyAccepted(false);
				// Notify that user has not accept privacy policy
				// Use special dialog that calls System Exit 
				new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getText(R.string.PRIVACY_POLICY_MENU_TITLE))
				.setMessage(activity.getResources().getText(R.string.POLICY_ERROR))
				.setPositiveButton (activity.getResources().getText(R.string.OK),			    			
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The OK button and the cancel handler both exit, so the user cannot keep
						// using the app after refusing.
						System.exit(1);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						System.exit(1);
					}
				}).show();
			}
		});

	}
}
