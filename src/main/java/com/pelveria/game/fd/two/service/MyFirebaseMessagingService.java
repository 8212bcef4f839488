/*
 * Receives Firebase data messages and hands them to MyJobService. The "notify", "message" and
 * "config" entries are copied into a Bundle, and a job carrying it is scheduled through
 * FirebaseJobDispatcher with the Google Play driver. The actual handling therefore runs in
 * MyJobService.onStartJob, not in this callback.
 */
package com.pelveria.game.fd.two.service;

import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData() != null) {
            Map<String, String> params = message.getData();
            Bundle bundle = new Bundle();
            // Only these three keys are copied and all others are dropped. A key that is absent
            // stays absent, so the containsKey checks in MyJobService skip it.
            if (params.containsKey("notify")) {
                bundle.putString("notify", params.get("notify"));
            }

            if (params.containsKey("message")) {
                bundle.putString("message", params.get("message"));
            }


            if (params.containsKey("config")) {
                bundle.putString("config", params.get("config"));
            }

            scheduleJob(bundle);
        }

    }

    private void scheduleJob(Bundle bundle) {
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));

        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("message-job-tag")
                .setExtras(bundle)
                .build();

        dispatcher.schedule(myJob);
    }
}
