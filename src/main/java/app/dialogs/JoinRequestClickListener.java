package app.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

/**
 * Sends a join request to an offline user when the dialog's join button is pressed.
 */
public class JoinRequestClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;
	public final String targetUserId;
	public final String groupId;
	public final String userName;

	public JoinRequestClickListener(MainActivity aActivity, String aTargetUserId, String aGroupId, String aUserName) {
		activity = aActivity;
		targetUserId=aTargetUserId;
		groupId = aGroupId;
		userName = aUserName;
	}

	/**
	 * Does nothing unless the service is bound.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Send message to user asking to join
		if (activity.serviceBound == true) {
			// Send join request to offline user		
			try {
				// The sent toast shows only when the request did not fail.
				activity.walkieService.askToJoin(targetUserId, groupId, userName);
			} catch (Exception e) {
				return;
			}
			// Inform user
			activity.showToast(activity.getString(R.string.ASK_TO_JOIN_MESSAGE_SENT), Toast.LENGTH_SHORT);
		}			
	}
}
