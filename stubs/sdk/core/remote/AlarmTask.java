// Stand-in for the maker's SDK remote task: hands screen-on and its repeating alarm to the notifier.
package sdk.core.remote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class AlarmTask extends BroadcastReceiver {
    private final Context context;
    private final int hours;
    private c.b.g.a.a_2 notifier;

    public AlarmTask(Context context, int hours) {
        this.context = context.getApplicationContext();
        this.hours = hours;
    }

    public void setListener(c.b.g.a.a_2 notifier) {
        this.notifier = notifier;
    }

    /** Inits the notifier, listens for screen-on and the alarm, and sets the alarm every `hours` hours. */
    public void start() {
        notifier.q();
        String alarmAction = context.getPackageName() + ".SDK_ALARM";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(alarmAction);
        if (Build.VERSION.SDK_INT >= 33)
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(this, filter);
        long interval = hours * AlarmManager.INTERVAL_HOUR;
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(alarmAction).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, operation);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        c.b.g.a_2 event = new c.b.g.a_2(intent.getAction());
        if (notifier.a(event))
            notifier.i().a(notifier, event);
    }
}
