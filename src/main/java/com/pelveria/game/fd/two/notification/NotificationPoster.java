/*
 * Posts a plain text notification with the given title and summary; tapping it opens the intent
 * UnityPlayerActivity builds for the type. showOnChannel is for API 26 and up: it creates a
 * channel whose id is the type number and whose name is the title, then posts on it.
 * showNotification posts without a channel and uses the launcher icon. Both use default sound,
 * vibration and lights and the shared id 10001, so a new post replaces the previous one.
 */
package com.pelveria.game.fd.two.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelveria.game.core.two.R;
import com.pelveria.game.core.two.UnityPlayerActivity;

public class NotificationPoster {

    public static void showOnChannel(Context context, int notifyType, String title, String summary) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        // The builder starts without a channel id; setChannelId attaches it below, after the
        // channel exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(summary);

        // Create the NotificationChannel
        CharSequence name = title;
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating the channel for the same type keeps its importance but takes the new title
        // and summary as its name and description.
        NotificationChannel mChannel = new NotificationChannel(String.valueOf(notifyType), name, importance);
        mChannel.setDescription(summary);
        mNotificationManager.createNotificationChannel(mChannel);

        builder.setChannelId(String.valueOf(notifyType));
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_sbar_notify);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, notifyType), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        // DEFAULT_ALL turns on default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();
        // On API 26 and up the channel importance governs how the notification is shown; this
        // priority is read by older versions.
        notification.priority = Notification.PRIORITY_MAX;
        // Issue the notification.
        mNotificationManager.notify(10001 , notification);
    }

    public static void showNotification(Context context, int notifyType, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        // Uses the launcher icon, while the other posting paths use ic_sbar_notify.
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Request code 0 matches the other paths, so they share one pending intent that is updated
        // in place.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, UnityPlayerActivity.createIntentFromNtf(context, notifyType), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        notification.priority = Notification.PRIORITY_MAX;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(10001, notification);
    }
}
