/*
 * Dialog cancel listener that ignores the cancel; the activity passed to the constructor is not
 * kept.
 */
package app.dialogs;

import android.content.DialogInterface;

import nava.apps.eziercall.Main.MainActivity;

public class BlankCancelListener implements DialogInterface.OnCancelListener {

	public BlankCancelListener(MainActivity activity) {}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

}
