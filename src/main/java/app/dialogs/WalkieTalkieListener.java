package app.dialogs;

import app.service.events.ServiceEventListener;
import nava.apps.eziercall.Main.WalkieTalkieService;

/**
 * Holds the service but does not yet handle any events.
 */
public class WalkieTalkieListener implements ServiceEventListener {
	public final WalkieTalkieService service;

	public WalkieTalkieListener(WalkieTalkieService aService) {
		service = aService;

	}

}
