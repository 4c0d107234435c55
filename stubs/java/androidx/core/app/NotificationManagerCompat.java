// Stand-in for androidx.core.app.NotificationManagerCompat, written from the app's calls.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Notification manager wrapper; there is no side-channel service here. */
public class NotificationManagerCompat {

    /** A task meant for the side-channel service. */
    public interface Task {
    }

    /** Cancel-all task. */
    public static class CancelTask implements Task {
        public CancelTask(String packageName) {
        }
    }

    /** Notify task. */
    public static class NotifyTask implements Task {
        public NotifyTask(String packageName, int id, String tag, Notification notif) {
        }
    }

    public final Context mContext;
    public final NotificationManager mNotificationManager;

    /**
     * Public here; AndroidX keeps it private behind from(context).
     */
    public NotificationManagerCompat(Context context) {
        this.mContext = context;
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Queues a side-channel task; no side channel exists, so there is nothing to do. */
    public void pushSideChannelQueue(Task task) {
    }
}
