package app.dialogs;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.R;

// Build profile icons which shows network users
public class BuildProfileListTask implements Runnable {

	/**
	 * The arrays are parallel: index i of names, ids, online and userIds describe the same user.
	 */
	public final MainActivity activity;
	public final String[] names;
	public final String[] ids;
	public final boolean[] online;
	public final String[] userIds;

	public BuildProfileListTask(MainActivity aActivity, String[] nameList,
			                            String[] idList, boolean[] onlineList, String[] userIdList) {
		activity=aActivity;
		names= nameList;
		ids= idList;
		online=onlineList;
		userIds = userIdList;

	}

	// Build profile images based on network user information
	@Override
	public void run() {
		// Get width of scrollbox
		int maxline = 6;
		// Six icons per row width; e.g. 600 px gives 100 px per icon, then 90 px after padding.
		float width = activity.usersScrollView.getMeasuredWidth() / (float) maxline;

		// Add padding	
		float iconSize = width - 0.1f * (width);
		// Original 90%			
		LinearLayout parentLayouts = new LinearLayout(activity);
		parentLayouts.setOrientation(LinearLayout.VERTICAL);
		parentLayouts.setGravity(Gravity.START);
		// names.length is read here, before the null check below, so names must not be null.
		activity.profileImages = new ImageView[names.length];
		// Profile IDs
		activity.profileIds = new String[names.length];		
		// Linear layouts holding images and texts
		activity.profileLayouts = new LinearLayout[names.length];

		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				// Null names leave null entries in profileIds and profileLayouts, and
				// DimOfflineProfilesTask must cope with them.
				if (names[i] != null) {
					activity.profileIds[i] = ids[i];
					Log.i("MainActivity",
									"Network Users List Name " + i + " = " + names[i]);
					// Frame layout holding profile images					

					LinearLayout profileLayout = new LinearLayout(activity);
					profileLayout.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					profileLayout.setPadding(0, 0, 15, 0);

					// Round clip layout holding profile images		
					CardView roundClipper = new CardView(activity);
					// The clip height is 80% of iconSize, e.g. 90 px wide by 72 px high.
					roundClipper.setLayoutParams(new LayoutParams(
							(int) iconSize,  (int)(iconSize-0.2f*iconSize)));			
					roundClipper.setRadius(50);
					
					
					// Images belonging to profileLayout
					activity.profileImages[i] = new ImageView(activity);
					activity.profileImages[i]
							.setImageResource(R.drawable.user_logo);
					activity.profileImages[i]
							.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// Texts inside profileLayout
					TextView tv = new TextView(activity);
					tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,  (int)(iconSize-0.2f*iconSize)));
					tv.setTextColor(activity.getResources().getColor(
							R.color.white));
					tv.setTextSize(16);
					tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					tv.setText(names[i] + "");
					tv.setPadding(0, 0, 0, 15);

					// Linear layout holding both image and profile images
					activity.profileLayouts[i] = new LinearLayout(
							activity);
					activity.profileLayouts[i]
							.setOrientation(LinearLayout.HORIZONTAL);
					activity.profileLayouts[i].setGravity(Gravity.START);
					activity.profileLayouts[i].setPadding(0, 0, 0, 15);					

					// Layout composition
					final int index = i;
					roundClipper.addView(activity.profileImages[i]);
					profileLayout.addView(roundClipper);
					activity.profileLayouts[i].addView(profileLayout);	
					activity.profileLayouts[i].addView(tv);
									
					// Dim profile icon for offline users
					if (online[i] == true) {
						activity.profileLayouts[i].setAlpha(1f);												
					} else {
						activity.profileLayouts[i].setAlpha(0.2f);

						// Only offline users get the long-click menu for asking them to join.
						activity.profileLayouts[i].setOnLongClickListener(new View.OnLongClickListener() {									
							@Override
							public boolean onLongClick(View v) {
								Log.i("MainActivity", "Profile held:" + index);
								// Show alert box
								activity.vibrate(30);
								// Show AlertBox
								String talkerUserId = BuildProfileListTask.this.userIds[index];
								String talkerGroupId = BuildProfileListTask.this.ids[index];
								String talkerName = BuildProfileListTask.this.names[index];
								showProfileLongClickMenu(activity, talkerUserId, talkerGroupId, talkerName);
								// Returning false lets a normal click still fire after the long
								// press.
								return false;
							}
						});

					}
					// Add layout
					parentLayouts.addView(activity.profileLayouts[i]);
				}

			}
		}
		// Reset view to show for the first time
		if (activity.usersScrollView.getChildCount() > 0)
			activity.usersScrollView.removeAllViews();
		// Set parent view
		activity.usersScrollView.addView(parentLayouts);
		// Scroll to top
		activity.usersScrollView.fullScroll(View.FOCUS_UP);

	}

	// Show long click menu
	private void showProfileLongClickMenu(MainActivity aActivity, final String userId, final String groupId, final String userName) {
		// Builds the ask-to-join dialog with a join and a return button.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				aActivity);

		// Show ask to join for offline user			
		builder.P.mTitle = aActivity
				.getString(R.string.ASK_TO_JOIN);
		builder.P.mMessage = aActivity
				.getString(R.string.ASK_TO_JOIN_DESCRIPTION);
		// Add ok button
		builder.setPositiveButton(
				aActivity
						.getString(R.string.ASK_TO_JOIN),
				new JoinRequestClickListener(aActivity, userId, groupId, userName));

		// Add return button
		builder.setNegativeButton(
				aActivity.getString(R.string.RETURN),
				new BlankClickListener(aActivity));

		// Handle cancel
		builder.P.mOnCancelListener = new BlankCancelListener(aActivity);
		// NotifyUser
		builder.show();
	}

}
