/*
 * Sets the splash activity's signal icon image from the activity's current signalLevel, both read
 * once each time run is called. As a Runnable it can be posted to the UI thread, where Android
 * requires ImageView changes to happen.
 */
package app.policy;

import android.widget.ImageView;

import nava.apps.eziercall.R;
import nava.apps.eziercall.Splash.SplashActivity;

public class SignalIconUpdater implements Runnable {

    public final SplashActivity activity;

    public SignalIconUpdater(final SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {

        final ImageView signalIcon = this.activity.signalIcon;
        final int signalLevel = this.activity.signalLevel;

        // Zero shows signal0; levels 1 to 5 choose an image through the switch, and any other
        // value, including negatives, leaves the icon unchanged.
        if(signalLevel != 0) {
            switch (signalLevel) {
                case 1:
                    signalIcon.setImageResource(R.drawable.signal1);
                    break;
                case 2:
                    signalIcon.setImageResource(R.drawable.signal2);
                    break;
                case 3:
                    signalIcon.setImageResource(R.drawable.signal3);
                    break;
                case 4:
                    signalIcon.setImageResource(R.drawable.signal2);
                    break;
                case 5:
                    signalIcon.setImageResource(R.drawable.signal1);
                    break;
            }
        } else {
            signalIcon.setImageResource(R.drawable.signal0);
        }
    }
}
