// Stand-in for androidx.core.app.ActivityCompat, written from the app's calls.
package androidx.core.app;

import android.app.Activity;
import android.os.Build;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    /**
     * Asks for runtime permissions. Before API 23 there are none to ask for: manifest permissions
     * are granted at install, so checkSelfPermission already reports them granted and this
     * does nothing.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below 23, AndroidX still calls back with results; this doesn't.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
