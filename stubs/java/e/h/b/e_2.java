// Stand-in for NotificationCompat's static helpers (e.h.b.e_2), written from the app's calls.
package e.h.b;

import android.app.Notification;
import android.os.Bundle;

public final class e_2 {

    private e_2() {
    }

    /** The notification's extras. */
    public static Bundle B(Notification notification) {
        return notification.extras;
    }
}
