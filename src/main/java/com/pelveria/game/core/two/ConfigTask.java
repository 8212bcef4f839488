/*
 * Sends the ten strings passed in as named parameters through a TextMessageRequest, then reads the
 * reply text as JSON and stores its config object on the activity. The fields are fixed at
 * construction. a builds and sends the request, and b parses whatever reply it is given. Nothing
 * changes on the activity unless the reply text is non-empty and has a readable int result.
 */
package com.pelveria.game.core.two;

import android.text.TextUtils;

import com.pelveria.game.fd.two.message.TextMessage;
import com.pelveria.game.fd.two.service.TextMessageRequest;

import lib.core.json.JsonException;
import lib.core.json.JsonObject;

class ConfigTask extends c.b.d.f.g_2<Void, Void, TextMessage> {
    final UnityPlayerActivity activityRef;
    final String upgrade;
    final String level;
    final String adDaily;
    final String adFrom;
    final String adInterval;
    final String acp;
    final String ack;
    final String pmt;
    final String pct;
    final String lpl;

    ConfigTask(UnityPlayerActivity activity, String upgrade, String level, String adDaily, String adFrom, String adInterval, String acp, String ack, String pmt, String pct, String lpl) {
        this.activityRef = activity;
        this.upgrade = upgrade;
        this.level = level;
        this.adDaily = adDaily;
        this.adFrom = adFrom;
        this.adInterval = adInterval;
        this.acp = acp;
        this.ack = ack;
        this.pmt = pmt;
        this.pct = pct;
        this.lpl = lpl;
    }

    @Override
    protected TextMessage a(Void... params) {
        TextMessageRequest request = new TextMessageRequest(activityRef);
        // Keys and values are paired by position, for example upgrade under "upg", level under
        // "lvl" and lpl under "lpl".
        return request.fetch("upg", upgrade, "lvl", level, "dad", adDaily, "adf", adFrom, "adi", adInterval, "acp", acp, "ack", ack, "pmt", pmt, "pct", pct, "lpl", lpl);
    }

    @Override
    protected void b(TextMessage result) {
        super.b(result);
        try {
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                JsonObject body = new JsonObject(result.getText());

                int resultCode = body.getInt("result");

                // This is reached only after getInt succeeds. A null or empty reply, or one whose
                // parsing throws JsonException earlier, leaves mLoadingConfig as it was.
                activityRef.mLoadingConfig = false;

                if (resultCode == 1) {
                    body.getString("expired");
                    // Only a result of 1 replaces mConfigString, with the config object written
                    // back out as text. Any other code keeps the previous string.
                    activityRef.mConfigString = body.getJsonObject("config").toString();
                }
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }
}
