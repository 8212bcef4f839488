/*
 * Shows the clue notification. It picks at random, with even odds, between a custom RemoteViews
 * layout and a plain text notification posted through NotificationPoster, and picks channel or
 * non-channel code by SDK level. The custom path fills the notify_clue layout with the long title
 * and summary and a background chosen by type. The plain path uses the short variants converted to
 * strings. Either way it then stores the show time read by
 * UserNotificationManager.isIntervalSatisfied and sends a show event to both analytics helpers.
 * buildTitle, buildSummary and getTypeName have text only for type 1020.
 */
package com.pelveria.game.fd.two.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelveria.game.core.two.R;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;
import com.pelveria.game.fd.two.util.PrefsHelper;

import java.util.Random;

public class ClueNotificationHelper {

    public static void show(Context context, int notifyType) {
        // nextInt(2) yields 0 or 1, so each call takes the custom-layout path about half the time.
        boolean shouldUseChannel = new Random().nextInt(2) == 1;

        // From API 26 a notification needs a channel, so both branches here create one:
        // showWithChannel uses Clue_notify, and showOnChannel uses the type number as the id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(shouldUseChannel) {
                showWithChannel(context, notifyType);
            } else {
                // The plain path flattens the Html-parsed title to a String, which drops its
                // styling spans.
                String title = buildTitle(context, notifyType, true).toString();
                String summary = buildSummary(context, notifyType, true).toString();
                NotificationPoster.showOnChannel(context, notifyType, title, summary);
            }
        } else {
            if(shouldUseChannel)
                showLegacy(context, notifyType);
            else {
                String title = buildTitle(context, notifyType, true).toString();
                String summary = buildSummary(context, notifyType, true).toString();
                NotificationPoster.showNotification(context, notifyType, title, summary);
            }
        }

        // Set on every path. isIntervalSatisfied measures the 30-minute gap from this key.
        PrefsHelper.putLong2(context, "last_notify_show_time", System.currentTimeMillis());
        // For type 1020 the type name is clue, so this sends fd2_ntf, clue, show, and the Firebase
        // event is Notify_show_clue.
        AnalyticsHelper.getInstance(context).sendEvent("fd2_ntf", getTypeName(notifyType), "show");
        FirebaseAnalyticsHelper.getInstance(context);
        FirebaseAnalyticsHelper.sendEvent("Notify_show_" + getTypeName(notifyType), "");
    }

    /**
     * Pre-O path: builds without a channel id and posts through NotificationManagerCompat.
     */
    private static void showLegacy(Context context, int notifyType) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_sbar_notify);
        builder.setAutoCancel(true);

        // The long title and summary keep their Html styling here because RemoteViews takes a
        // CharSequence.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_clue);
        contentView.setTextViewText(R.id.title, buildTitle(context, notifyType, false));
        contentView.setTextViewText(R.id.summary, buildSummary(context, notifyType, false));
        contentView.setImageViewResource(R.id.notify_bg, getBackgroundRes(notifyType));
        builder.setContent(contentView);

        // Request code 0 with FLAG_UPDATE_CURRENT means that a matching intent already held as a
        // pending intent, differing only in extras, has its extras replaced rather than a second
        // pending intent being made.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, UnityPlayerActivity.createIntentFromNtf(context, notifyType), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        // FLAG_SHOW_LIGHTS asks for the LED. The priority field exists from API 16, hence the
        // check, and it ranks the notification highest on devices that read it.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }

        // Id 10001 is shared with showWithChannel and NotificationPoster, so each post replaces
        // whichever of these was shown last.
        NotificationManagerCompat.from(context).notify(10001, notification);
    }

    /**
     * Returns without posting below API 26, where NotificationChannel does not exist; show calls
     * it only on O and above.
     */
    private static void showWithChannel(Context context, int notifyType) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        final String CHANNEL_ID = "Clue_notify";
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Re-creating the existing Clue_notify channel on each call keeps its current importance
        // and only updates its name and description.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Find The Differences Notification", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Find The Differences Notification");
        nm.createNotificationChannel(channel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_sbar_notify);
        builder.setAutoCancel(true);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notify_clue);
        contentView.setTextViewText(R.id.title, buildTitle(context, notifyType, false));
        contentView.setTextViewText(R.id.summary, buildSummary(context, notifyType, false));
        contentView.setImageViewResource(R.id.notify_bg, getBackgroundRes(notifyType));
        builder.setContent(contentView);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0, UnityPlayerActivity.createIntentFromNtf(context, notifyType), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
        }

        // Posts through the same manager that owns the channel, under the shared id 10001.
        nm.notify(10001, notification);
    }


    /**
     * isShort picks summary2 for the plain path and summary1 for the custom layout; the result is
     * null for any type but 1020.
     */
    private static CharSequence buildSummary(Context context, int notifyType, boolean isShort) {
        CharSequence summary = null;

        switch (notifyType) {
            case 1020:
                if(isShort)
                    summary = context.getString(R.string.nt_clue_summary2);
                else
                    summary = context.getString(R.string.nt_clue_summary1);
                break;
        }

        return summary;
    }

    private static CharSequence buildTitle(Context context, int notifyType, boolean isShort) {
        CharSequence title = null;

        switch (notifyType) {
            case 1020:
                // The count of clues left fills the format argument of the title; if none is
                // stored, 5 is shown.
                int leftClueCount = PrefsHelper.getInt2(context, "left_clue_count", 5);
                if(isShort) {
                    String str = context.getString(R.string.nt_clue_title2, leftClueCount);
                    // Parsed as HTML, so markup in the formatted string becomes styled text.
                    title = Html.fromHtml(str);
                } else {
                    String str = context.getString(R.string.nt_clue_title1, leftClueCount);
                    title = Html.fromHtml(str);
                }
                break;
        }

        return title;
    }

    /**
     * Name used in both analytics events; empty for any type but 1020.
     */
    private static String getTypeName(int notifyType) {
        String typeName = "";
        if(notifyType == 1020) {
            typeName = "clue";
        }
        return typeName;
    }

    /**
     * Defaults to the wake1 background; type 1020 switches to wake3.
     */
    private static int getBackgroundRes(int notifyType) {
        int bgRes = R.drawable.ic_notify_wake1_bg;

        switch (notifyType) {
            case 1020:
                bgRes = R.drawable.ic_notify_wake3_bg;
                break;
        }

        return bgRes;
    }
}
