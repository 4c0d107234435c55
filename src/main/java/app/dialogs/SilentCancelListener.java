/*
 * Dialog cancel listener that does nothing; the activity passed to its constructor is ignored.
 */
package app.dialogs;

import android.content.DialogInterface;

import nava.apps.eziercall.Main.MainActivity;

public class SilentCancelListener implements DialogInterface.OnCancelListener {
	public SilentCancelListener(MainActivity activity) { }

	@Override
	public void onCancel(DialogInterface dialog) {		
	}

}
