/*
 * Posts one of four kinds of game reminder notification, chosen by an integer type code, and
 * records that it was shown. show picks at random between two styles. One is a custom RemoteViews
 * layout, built here by showChannel on API 26 and up or by showLegacy below that. The other hands
 * plain title and text strings to NotificationPoster. The private switch helpers map each type
 * code to its channel id, analytics name, background drawable, title size and number of text
 * variants, and buildTitle and buildContent pick wording by type and a random variant index. After
 * posting, show stores the time under "last_notify_show_time" and sends a show event to two
 * analytics helpers.
 */
package com.pelveria.game.fd.two.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelveria.game.core.two.R;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;
import com.pelveria.game.fd.two.util.PrefsHelper;

import java.util.Random;

public class NotificationHelper {

    /**
     * The same titleStyle feeds both title and content, so title variant N always pairs with
     * summary variant N. For example, type 1017 has a bound of 4, so titleStyle is 0 to 3, and an
     * index of 2 gives buildHintTitle case 2 with buildHintSummary case 2. Unknown types get a
     * bound of 1, so their index is always 0.
     */
    public static void show(Context context, int type) {
        // channelStyle is 0 or 1, giving even odds between the custom layout (1) and the
        // NotificationPoster path (0).
        int channelStyle = new Random().nextInt(2);
        int titleStyle = new Random().nextInt(randomBound(type));
        // API 26 and up require a channel, so here the custom path goes to showChannel and the
        // plain path to showOnChannel.
        if (Build.VERSION.SDK_INT >= 26) {
            if (channelStyle == 1) {
                showChannel(context, type, titleStyle);
            } else {
                // isChannel is true, so the variant wordings are used. toString drops any styling,
                // such as the HTML spans built for type 1019.
                NotificationPoster.showOnChannel(context, type, buildTitle(context, type, titleStyle, true).toString(), buildContent(context, type, titleStyle, true).toString());
            }
        } else {
            if (channelStyle == 1) {
                showLegacy(context, type, titleStyle);
            } else {
                NotificationPoster.showNotification(context, type, buildTitle(context, type, titleStyle, true).toString(), buildContent(context, type, titleStyle, true).toString());
            }
        }
        // Written after either branch has posted, so it holds the time of the latest notification
        // of any type.
        PrefsHelper.putLong2(context, "last_notify_show_time", System.currentTimeMillis());
        AnalyticsHelper.getInstance(context).sendEvent("fd2_ntf", analyticsName(type), "show");
        // Keep this ahead of the static sendEvent below. The returned instance is discarded, so
        // only the call's side effects matter.
        FirebaseAnalyticsHelper.getInstance(context);
        // For an unknown type analyticsName yields an empty suffix, so the event name is just
        // "Notify_show_".
        FirebaseAnalyticsHelper.sendEvent("Notify_show_" + NotificationHelper.analyticsName(type), "");
    }

    /**
     * Builds the custom-layout notification for devices below API 26. The title uses the
     * isChannel=false wording, where titleIndex matters only for wake and unknown types. The title
     * size is set per type, and a tap opens the activity through createIntentFromNtf.
     */
    private static void showLegacy(Context context, int type, int titleIndex) {
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_sbar_notify);
        builder.setAutoCancel(true);
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notify_hint_new);
        customView.setTextViewText(R.id.title, buildTitle(context, type, titleIndex, false));
        customView.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, titleSize(type));
        customView.setImageViewResource(R.id.notify_bg, backgroundRes(type));
        builder.setContent(customView);
        Intent intent = UnityPlayerActivity.createIntentFromNtf(context, type);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification here shares one
        // PendingIntent, so a newer one replaces the extras of an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // OR-ed onto the built notification so it adds to the flags the builder already set
        // instead of replacing them.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 26 this field sets the ranking and heads-up behaviour. From API 26 on, the
            // channel importance governs instead.
            notification.priority = Notification.PRIORITY_MAX;
        }
        // The fixed id 10001 is also used by showChannel, so each new notification replaces the
        // previous one instead of stacking.
        NotificationManagerCompat.from(context).notify(10001, notification);
    }

    /**
     * Creates the channel for this type on every call; calling createNotificationChannel again
     * with an existing id only refreshes its name and description. Unlike showLegacy, no title
     * size is set, so the layout's own text size applies.
     */
    private static void showChannel(Context context, int type, int titleIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            String channelId = channelId(type);
            CharSequence channelName = "Find The Differences Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("Find The Differences Notification");
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(context, channelId);

            builder.setSmallIcon(R.drawable.ic_sbar_notify);
            builder.setAutoCancel(true);
            RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notify_hint_new);
            customView.setTextViewText(R.id.title, buildTitle(context, type, titleIndex, false));
            customView.setImageViewResource(R.id.notify_bg, backgroundRes(type));
            builder.setContent(customView);
            Intent intent = UnityPlayerActivity.createIntentFromNtf(context, type);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.priority = Notification.PRIORITY_MAX;
            }
            notificationManager.notify(10001, notification);
        }
    }

    /**
     * Gives the number of text variants per type and serves as the exclusive bound for nextInt, so
     * it must stay at least 1, because nextInt(0) throws. For example, 1018 returns 2, giving
     * indices 0 and 1, which match the two cases in buildChapterTitle and buildSummary.
     */
    private static int randomBound(int type) {
        switch (type) {
            case 1018:
                return 2;
            case 1017:
                return 4;
            case 1019:
                return 1;
            case 1021:
                return 4;
            default:
                return 1;
        }

    }

    /**
     * Sizes are in sp and applied only by showLegacy. Only 1019 differs, at 17.
     */
    private static float titleSize(int type) {
        switch (type) {
            case 1018:
                return 16f;
            case 1017:
                return 16f;
            case 1019:
                return 17f;
            case 1021:
                return 16f;
            default:
                return 16f;
        }
    }

    /**
     * 1017, 1021 and unknown types all share the wake1 background.
     */
    private static int backgroundRes(int type) {
        switch (type) {
            case 1018:
                return R.drawable.ic_notify_wake2_bg;
            case 1017:
                return R.drawable.ic_notify_wake1_bg;
            case 1019:
                return R.drawable.ic_notify_unlimited_energy_bg;
            case 1021:
                return R.drawable.ic_notify_wake1_bg;
            default:
                return R.drawable.ic_notify_wake1_bg;
        }
    }

    private static String analyticsName(int type) {
        switch (type) {
            case 1018:
                return "new_chapter";
            case 1017:
                return "hint_new";
            case 1019:
                return "unlimited_energy";
            case 1021:
                return "wake";
        }

        return "";
    }

    /**
     * Each known type gets its own channel, so each kind appears as a separate channel in the
     * system settings.
     */
    private static String channelId(int type) {
        switch (type) {
            case 1018:
                return "new_chapter_notify";
            case 1017:
                return "hint_notify";
            case 1019:
                return "unlimited_energy_notify";
            case 1021:
                return "wake_notify";
        }

        return "";
    }

    /**
     * With isChannel true the wording is picked by titleIndex. With false a fixed first wording is
     * used, with the value substituted into it. 1018 inserts the stored chapter title, 1017
     * inserts the stored level (default 0), and 1019 parses its string as HTML so markup shows as
     * styling. 1021 and unknown types ignore isChannel.
     */
    private static CharSequence buildTitle(Context context, int type, int titleIndex, boolean isChannel) {
        switch (type) {
            case 1018: {
                String title = PrefsHelper.getString2(context, "next_chapter_title");
                return isChannel ? buildChapterTitle(context, titleIndex, title)
                        : context.getString(R.string.nt_new_chapter_title1, title);
            }
            case 1017: {
                int level = PrefsHelper.getInt2(context, "cur_play_level", 0);
                return isChannel ? buildHintTitle(context, titleIndex, level)
                        : context.getString(R.string.nt_hint_title1, level);
            }
            case 1019: {
                return isChannel ? Html.fromHtml(context.getString(R.string.nt_unlimited_energy_title2))
                        : Html.fromHtml(context.getString(R.string.nt_unlimited_energy_title1));
            }
            case 1021:
                return buildWakeTitle(context, titleIndex);
            default:
                return buildWakeTitle(context, titleIndex);
        }
    }

    /**
     * Only show calls this, always with isChannel true. 1019 always gets an empty summary, and
     * wake and unknown types ignore isChannel.
     */
    private static CharSequence buildContent(Context context, int type, int contentIndex, boolean isChannel) {
        switch (type) {
            case 1018:
                return isChannel ? buildSummary(context, contentIndex) : "";
            case 1017: {
                int level = PrefsHelper.getInt2(context, "cur_play_level", 0);
                return isChannel ? buildHintSummary(context, contentIndex, level) : "";
            }
            case 1019:
                return "";
            case 1021:
                return buildWakeSummary(context, contentIndex);
            default:
                return buildWakeSummary(context, contentIndex);
        }
    }

    /**
     * Indices outside 0 to 3 fall back to the fourth wording, the same as case 3.
     */
    private static CharSequence buildWakeTitle(Context context, int titleIndex) {
        switch (titleIndex) {
            case 0:
                return context.getString(R.string.nt_wake_title1);
            case 1:
                return context.getString(R.string.nt_wake_title2);
            case 2:
                return context.getString(R.string.nt_wake_title3);
            case 3:
                return context.getString(R.string.nt_wake_title4);
        }
        return context.getString(R.string.nt_wake_title4);
    }

    private static CharSequence buildWakeSummary(Context context, int contentIndex) {
        switch (contentIndex) {
            case 0:
                return context.getString(R.string.nt_wake_summary1);
            case 1:
                return context.getString(R.string.nt_wake_summary2);
            case 2:
                return context.getString(R.string.nt_wake_summary3);
            case 3:
                return context.getString(R.string.nt_wake_summary4);
        }
        return context.getString(R.string.nt_wake_summary4);
    }

    /**
     * Two variants: any index other than 0 gives title3.
     */
    private static CharSequence buildChapterTitle(Context context, int titleIndex, String title) {
        switch (titleIndex) {
            case 0:
                return context.getString(R.string.nt_new_chapter_title2, title);
            case 1:
                return context.getString(R.string.nt_new_chapter_title3, title);
        }
        return context.getString(R.string.nt_new_chapter_title3, title);
    }

    /**
     * Mirrors buildChapterTitle: any index other than 0 gives summary3.
     */
    private static CharSequence buildSummary(Context context, int contentIndex) {

        switch (contentIndex) {
            case 0:
                return context.getString(R.string.nt_new_chapter_summary2);
            case 1:
                return context.getString(R.string.nt_new_chapter_summary3);
        }
        return context.getString(R.string.nt_new_chapter_summary3);
    }

    /**
     * No title variant takes a format argument. The level shows up only in summary variant 0 of
     * buildHintSummary.
     */
    private static CharSequence buildHintTitle(Context context, int titleIndex, int level) {
        switch (titleIndex) {
            case 0:
                return context.getString(R.string.nt_hint_title2);
            case 1:
                return context.getString(R.string.nt_hint_title3);
            case 2:
                return context.getString(R.string.nt_hint_title4);
            case 3:
                return context.getString(R.string.nt_hint_title5);
        }
        return context.getString(R.string.nt_hint_title5);
    }

    /**
     * Only case 0 formats the level into the text. Out-of-range indices fall back to summary5.
     */
    private static CharSequence buildHintSummary(Context context, int contentIndex, int level) {
        switch (contentIndex) {
            case 0:
                return context.getString(R.string.nt_hint_summary2, level);
            case 1:
                return context.getString(R.string.nt_hint_summary3);
            case 2:
                return context.getString(R.string.nt_hint_summary4);
            case 3:
                return context.getString(R.string.nt_hint_summary5);
        }
        return context.getString(R.string.nt_hint_summary5);
    }

}
