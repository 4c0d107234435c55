/*
 * Dialog button listener that does nothing on click; the activity argument is accepted and
 * discarded.
 */
package app.dialogs;

import android.content.DialogInterface;

import nava.apps.eziercall.Main.MainActivity;

public class BlankClickListener implements DialogInterface.OnClickListener {
	public BlankClickListener(MainActivity mainActivity) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
