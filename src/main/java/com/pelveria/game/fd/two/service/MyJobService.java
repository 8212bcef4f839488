/*
 * Runs the job scheduled for an incoming push message. The bundle's "message" entry is parsed with
 * Gson into a ServerResponse. If the user id is positive and the response carries an object, one
 * of two things happens. Between hours 10 and 18, when the time under
 * "last_show_video_comment_notify_time" is over 12 hours old and on another day, lastLikeLevel is
 * read into UnityPlayerActivity.mVideoLikeRecommendLevel. Outside those hours, the object is saved
 * for later. All work is synchronous, so onStartJob returns false.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.api.model.BaseModel;
import com.pelveria.game.fd.two.api.model.ServerResponse;
import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.Utility;

import lib.core.json.JsonException;
import lib.core.json.JsonObject;

public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Bundle bundle = job.getExtras();
        if (bundle == null) {
            // No extras means nothing to do, and false reports the job as already finished.
            return false;
        }

        if (bundle.containsKey("notify")) {
            String notify = bundle.getString("notify");
            if (!TextUtils.isEmpty(notify)) {
                try {
                    BaseModel baseModel = new Gson().fromJson(notify, BaseModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        ServerResponse model = null;
        // Malformed JSON is caught and logged, model stays null, and the block below is skipped.
        if (bundle.containsKey("message")) {
            String message = bundle.getString("message");
            if (!TextUtils.isEmpty(message)) {
                try {
                    model = new Gson().fromJson(message, ServerResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Example: with the last show at 09:00 yesterday and now 10:30, 25.5 hours have passed on
        // a different day, so the object is parsed. With the last show at 23:00 yesterday and now
        // 10:00, only 11 hours have passed, so nothing happens.
        if (Utility.getUseId(this) > 0 && model != null && model.getObject() != null) {
            if (Utility.isHourInTimePeriod(10, 18)) {
                long lastShowTime = PrefsHelper.getLong2(this, "last_show_video_comment_notify_time");
                // 12 × 60 × 60 × 1000 = 43,200,000 ms, which fits in an int.
                if (System.currentTimeMillis() - lastShowTime > 12 * 60 * 60 * 1000
                        && !Utility.isSameDay(lastShowTime, System.currentTimeMillis())) {
                    String json= model.getObject();
                    parseLikeLevel(this, json);

                }
            } else {
                // Outside the allowed hours the content is kept for later.
                PrefsHelper.putString2(this, "video_comment_notify_content", model.getObject());
            }
        }
        return false;
    }

    /**
     * Every field is read with getInt, and lastLikeLevel is read last. If any of the four fields
     * is missing, the exception is caught and level stays 0, and that 0 is still written to the
     * activity field.
     */
    private void parseLikeLevel(Context context, String notifyContent) {
        if (TextUtils.isEmpty(notifyContent)) {
            return;
        }
        int level = 0;
        try {
            JsonObject object = new JsonObject(notifyContent);
            int replayCount = object.getInt("replyCnt");
            int lastRplyLevel = object.getInt("lastReplyLevel");
            int likeCount = object.getInt("likeCnt");
            int lastLikeLevel = object.getInt("lastLikeLevel");
            level = lastLikeLevel;
        } catch (JsonException e) {
            e.printStackTrace();
        }
        UnityPlayerActivity.mVideoLikeRecommendLevel = level;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // False asks the dispatcher not to reschedule a job that is stopped early.
        return false;
    }
}
