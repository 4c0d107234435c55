// Stand-in for NotificationCompat.Builder (e.h.b.k_2), written from the app's calls.
package e.h.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

/** Notification builder; {@link #a()} hands the collected values to Notification.Builder. */
public class k_2 {

    /** Holds icon, vibrate pattern, sound and flags as the app sets them. */
    public Notification s = new Notification();
    /** Content intent. */
    public PendingIntent g;
    /** Accent colour. */
    public int o;
    /** Priority (Notification.PRIORITY_*). */
    public int j;
    /** Only alert once. */
    public boolean t;

    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;

    public k_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        s.when = System.currentTimeMillis();
    }

    /** Title. */
    public k_2 d(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Text. */
    public k_2 c(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Sound. */
    public k_2 g(Uri sound) {
        s.sound = sound;
        return this;
    }

    /** Sets (on) or clears a Notification.FLAG_* bit (2 = ongoing, 16 = auto cancel). */
    public void e(int flag, boolean on) {
        if (on) {
            s.flags |= flag;
        } else {
            s.flags &= ~flag;
        }
    }

    /** Builds the notification. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setWhen(s.when);
        if (s.icon != 0) {
            builder.setSmallIcon(s.icon);
        }
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(g);
        builder.setColor(o);
        if (s.sound != null) {
            builder.setSound(s.sound);
        }
        if (s.vibrate != null) {
            builder.setVibrate(s.vibrate);
        }
        builder.setPriority(j);
        builder.setOnlyAlertOnce(t);
        builder.setOngoing((s.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        builder.setAutoCancel((s.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Notification n = builder.build();
        n.flags |= s.flags;
        return n;
    }
}
