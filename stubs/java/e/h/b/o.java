// Stand-in for NotificationManagerCompat (e.h.b.o), written from the app's calls.
package e.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Notification manager wrapper; there is no side-channel service here. */
public class o {

    /** A task meant for the side-channel service. */
    public interface c {
    }

    /** Cancel-all task. */
    public static class a implements c {
        public a(String packageName) {
        }
    }

    /** Notify task. */
    public static class b implements c {
        public b(String packageName, int id, String tag, Notification notif) {
        }
    }

    public final Context a_4;
    public final NotificationManager b;

    public o(Context context) {
        this.a_4 = context;
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Queues a side-channel task; no side channel exists, so there is nothing to do. */
    public void a(c task) {
    }
}
