/*
 * Dialog button listener that does nothing on click, whichever button; the activity argument is
 * ignored.
 */
package app.dialogs;

import android.content.DialogInterface;

import nava.apps.eziercall.Main.MainActivity;

public class SilentClickListener implements DialogInterface.OnClickListener {
	public SilentClickListener(MainActivity activity) { }
	
	@Override
	public void onClick(DialogInterface dialog, int which) { 		
	}
}
