package app.dialogs;

import app.service.events.ServiceEventListener;
import app.session.AppSettings;
import nava.apps.eziercall.Main.MainActivity;
import nava.apps.eziercall.Main.WalkieTalkieService;

/**
 * Sends each recorded buffer to the network and shows its level; a recorder failure shows the
 * recorder error banner.
 */
public class WalkieTalkieListener implements ServiceEventListener {
	public final WalkieTalkieService service;

	public WalkieTalkieListener(WalkieTalkieService aService) {
		service = aService;

	}

	@Override
	public void onAudioRecorded(byte[] audio, final int level) {
		if (WalkieTalkieService.socketAuthenticated && WalkieTalkieService.serverConnected && WalkieTalkieService.networkReady) {
			WalkieTalkieService.socket.emit("ptt-audio-send", "TEST_GOOGLE_ID", WalkieTalkieService.phoneId,
					AppSettings.getInstance(service).getNetworkToken(), audio);
		}
		try {
			final MainActivity activity = (MainActivity) WalkieTalkieService.mainActivity;
			// Checked on the UI thread, so a buffer read just before the stop does not show the indicator again
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (service.recorderStarted) activity.updatePttView(true, level, service.pttHoldSeconds - service.pttHoldElapsed);
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onRecorderError() {
		try {
			MainActivity activity = (MainActivity) WalkieTalkieService.mainActivity;
			activity.runOnUiThread(new RecorderErrorTask(activity));
		} catch (Exception e) {
		}
	}
}
