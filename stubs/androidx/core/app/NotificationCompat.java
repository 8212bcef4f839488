// Stand-in for androidx NotificationCompat: its Builder (setters under their shrunk names) over android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationCompat {
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public Builder d(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Auto-cancel. */
        public Builder a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Content view. */
        public Builder a(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Channel id. */
        public Builder a(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        /** Content text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Content title. */
        public Builder c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Ticker. */
        public Builder d(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Defaults (sound, vibration, lights). */
        public Builder b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Build. */
        public Notification a() {
            return builder.build();
        }
    }
}
