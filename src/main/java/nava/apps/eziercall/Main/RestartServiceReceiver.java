/*
 * Starts WalkieTalkieService again on any broadcast it receives; the action is only logged, not
 * checked.
 */
package nava.apps.eziercall.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Registered by a destroyed service: starts it again on a connectivity change or "RestartService".
 */
public class RestartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("RestartServiceReceiver", "Restart Service: " + intent.getAction());
        Intent serviceIntent = new Intent(context, WalkieTalkieService.class);
        // From Android 8 a start from the background must go through startForegroundService, after
        // which the service has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
