/*
 * Dialog button listener that asks the main activity to reset the network, whichever button was
 * pressed, because the 'which' value is ignored.
 */
package app.dialogs;

import android.content.DialogInterface;

import nava.apps.eziercall.Main.MainActivity;

public class MainActivityClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;

	public MainActivityClickListener(MainActivity aActivity) {
		activity=aActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetNetwork();
	}
}
