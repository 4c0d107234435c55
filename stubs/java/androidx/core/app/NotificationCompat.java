// Stand-in for androidx.core.app.NotificationCompat and its Builder, written from the app's calls.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    /** The notification's extras. */
    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }

    /** Notification builder; {@link #build()} hands the collected values to Notification.Builder. */
    public static class Builder {

        /** Holds icon, vibrate pattern, sound and flags as the app sets them. */
        public Notification mNotification = new Notification();
        /** Content intent. */
        public PendingIntent mContentIntent;
        /** Accent colour. */
        public int mColor;
        /** Priority (Notification.PRIORITY_*). */
        public int mPriority;
        /** Only alert once. */
        public boolean mOnlyAlertOnce;

        private final Context context;
        private final String channelId;
        private CharSequence title;
        private CharSequence text;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        /** Title. */
        public Builder setContentTitle(CharSequence title) {
            // This stub keeps the title and text whole, unlike the real
            // NotificationCompat.Builder, which cuts any CharSequence longer than 5120 characters.
            this.title = title;
            return this;
        }

        /** Text. */
        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Sound. */
        public Builder setSound(Uri sound) {
            // This stub stores only the URI, whereas the real setSound also sets the default audio
            // stream type and, from API 21, audio attributes.
            mNotification.sound = sound;
            return this;
        }

        /** Sets (on) or clears a Notification.FLAG_* bit (2 = ongoing, 16 = auto cancel). */
        public void setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
        }

        /** Builds the notification. */
        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
            builder.setWhen(mNotification.when);
            if (mNotification.icon != 0) {
                builder.setSmallIcon(mNotification.icon);
            }
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setContentIntent(mContentIntent);
            builder.setColor(mColor);
            if (mNotification.sound != null) {
                builder.setSound(mNotification.sound);
            }
            if (mNotification.vibrate != null) {
                builder.setVibrate(mNotification.vibrate);
            }
            builder.setPriority(mPriority);
            builder.setOnlyAlertOnce(mOnlyAlertOnce);
            builder.setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            builder.setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            Notification n = builder.build();
            n.flags |= mNotification.flags;
            return n;
        }
    }
}
