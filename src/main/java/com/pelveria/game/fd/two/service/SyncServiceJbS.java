/*
 * Schedules and runs the same sync as SyncService through the platform JobScheduler. scheduleSync
 * asks for a run between 1 second and 1 minute later. onStartJob runs syncAll on the main thread
 * and returns false, marking the job done.
 */
package com.pelveria.game.fd.two.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

public class SyncServiceJbS extends JobService {

    public static void scheduleSync(Context context) {
        ComponentName serviceComponent = new ComponentName(context, SyncServiceJbS.class);
        // The fixed id 8888 means scheduling again replaces a pending job instead of adding a
        // second one.
        JobInfo.Builder jbuilder = new JobInfo.Builder(8888, serviceComponent);
        jbuilder.setMinimumLatency(1000);
        jbuilder.setOverrideDeadline(1 * 60 * 1000);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jbuilder.build());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        SyncService.syncAll(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
