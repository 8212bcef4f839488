// Stand-in for the dispatcher's JobService: starting the service starts the job (a), stopping a job still running stops it (b).
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private JobParameters running;

    /** Start job; true while work goes on. */
    public abstract boolean a(JobParameters job);

    /** Stop job. */
    public abstract boolean b(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters(intent == null ? null : intent.getExtras());
        if (a(job)) {
            running = job;
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (running != null) {
            b(running);
            running = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
