package app.dialogs;

import nava.apps.eziercall.Main.MainActivity;

// Dim profile icons of users that are not in the online list
public class DimOfflineProfilesTask implements Runnable {
	/**
	 * Dims any profile whose id is not in the online name list; it never brightens profiles.
	 */
	public final MainActivity activity;
	public final String[] onlineNames;

	public DimOfflineProfilesTask(MainActivity activity1, String[] names) {
		activity=activity1;
		onlineNames = names;
	}

	@Override
	public void run() {
		// Show online profiles icons by Making offline user icons transparent
					
		if (activity.profileIds !=null) {
			// Check if activity ids match to gui profile ids					
			for (int j = 0; j < activity.profileIds.length; j++) {
				// Set alpha based on check
				boolean show = false;
				for (int i=0; i<onlineNames.length; i++) {
					// onlineNames entries must not be null; matching is by exact string equality.
					if (onlineNames[i].equals(activity.profileIds[j]))							
						show = true;
				}

				// Entries skipped as null in BuildProfileListTask leave null layouts here.
				if (show==false)
					activity.profileLayouts[j].setAlpha(0.2f);
			}
		} 
	}
}
