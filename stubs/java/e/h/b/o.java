// Stand-in for NotificationManagerCompat (e.h.b.o), written from the app's calls.
package e.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

/** Notification manager wrapper; there is no side-channel service here. */
public class o {

    /** A task meant for the side-channel service. */
    public interface c {
    }

    /** Cancel-all task. */
    public static class a implements c {
        final String packageName;

        public a(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public String toString() {
            return "CancelTask[packageName:" + packageName + ", all:true]";
        }
    }

    /** Notify task. */
    public static class b implements c {
        final String packageName;
        final int id;
        final String tag;
        final Notification notif;

        public b(String packageName, int id, String tag, Notification notif) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
            this.notif = notif;
        }

        @Override
        public String toString() {
            return "NotifyTask[packageName:" + packageName + ", id:" + id + ", tag:" + tag + "]";
        }
    }

    public final Context a_4;
    public final NotificationManager b;

    public o(Context context) {
        this.a_4 = context;
        this.b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Queues a side-channel task; no side channel exists, so it is only logged. */
    public void a(c task) {
        Log.d("NotifManCompat", "No side channel, dropping " + task);
    }
}
