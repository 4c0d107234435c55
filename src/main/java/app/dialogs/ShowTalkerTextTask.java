/*
 * Shows or clears the talker line in the activity's talkerInfo view. When showName is set, it
 * styles "Talker: <name>" so the label is smaller and white and the name is full size and yellow.
 * Otherwise it empties the view.
 */
package app.dialogs;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import nava.apps.eziercall.Main.MainActivity;

public class ShowTalkerTextTask implements Runnable {
	public final MainActivity activity;
	public final String talkerId;
	public final String talkerName;
	public final boolean showName;

	public ShowTalkerTextTask(MainActivity aActivity, String theTalkId,
	                          String theTalkerName, boolean theShowName) {
		activity = aActivity;
		talkerId = theTalkId;
		talkerName = theTalkerName;
		showName = theShowName;
	}

	@Override
	public void run() {
		Log.i("MainActivity", "Talker id: " + talkerId + " Talker Name: "
				+ talkerName);
		// Show or hide talker name
		if (showName) {
			SpannableString ss = new SpannableString("Talker: " + talkerName);
			// Span [0,7) covers "Talker:" and the space at index 7 gets no span. For a name such
			// as "Ann", the text is 11 characters long and the name spans cover [8,11).
			ss.setSpan(new RelativeSizeSpan(0.8f), 0, 7, 0);
			ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, 0);

			// Write speaker name
			ss.setSpan(new RelativeSizeSpan(1f), 8, ss.length(), 0);
			ss.setSpan(new ForegroundColorSpan(Color.YELLOW), 8, ss.length(), 0);
			activity.talkerInfo.setText(ss);
		} else {
			// An empty text removes any earlier talker name when showName is false.
			activity.talkerInfo.setText("");
		}
	}
}
