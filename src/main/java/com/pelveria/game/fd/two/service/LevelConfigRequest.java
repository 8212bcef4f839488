/*
 * Fetches level configuration from the server, sending the stored version id "lvl_version_id", a
 * device-info header and a fixed maxl value. A reply whose data object has a non-empty vid updates
 * the stored id and its timestamp. It also saves that data object in DiskCache under
 * LEVEL_CACHE_KEY, which readCache returns later. The stored id, its time and the cached data
 * change together only inside parseResponse.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;
import android.text.TextUtils;

import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.util.DiskCache;
import com.pelveria.game.fd.two.util.PrefsHelper;

import lib.net.cache.CacheEntry;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;
import lib.net.http.request.StringParser;
import sdk.common.net.BaseRequest;
import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;
import sdk.common.util.codec.StringDecoder;
import sdk.core.util.codec.StringCipher;

import org.json.JSONObject;

public class LevelConfigRequest extends BaseRequest<JSONObject> {
    public static final String path = StringDecoder.decode("bGV2L2xldmNvbnQ=", "utf8");

    public LevelConfigRequest(Context context) {
        super(context, path);
    }

    @Override
    protected JSONObject readCache(CacheEntry entry, String path, String... data) {
        // Ignores the CacheEntry and reads from DiskCache through the activity's static field. It
        // returns the inner data object, while parseResponse returns the whole reply object, so
        // callers see two different shapes.
        DiskCache cache = DiskCache.getInstance(UnityPlayerActivity.sPlayerActivity);
        return cache.getJSONObject("LEVEL_CACHE_KEY");
    }

    @Override
    protected Response createRequest(String method, String path, String... data) {
        String url = ServerConfig.getBaseUrl();
        RequestBuilder builder = RequestFactory.create(context, url);
        builder.setParser(new StringParser());
        builder.addHeader(StringDecoder.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfo.buildDeviceInfo(context));

        String versionId = PrefsHelper.getString2(context, "lvl_version_id");

        // Once the stored version is older than a year, all files are requested again.
        if (System.currentTimeMillis() - PrefsHelper.getLong2(context, PrefsHelper.levelVersionTimeKey) > 365 * 24 * 60 * 60 * 1000L) {
            versionId = "0";
        }

        builder.addPath(path);
        builder.addParam("vid", versionId);

        builder.addParam("maxl", 194);

        Response response = builder.execute();

        // Sent after execute whether or not the request succeeded.
        AnalyticsHelper.sendEvents("LevelConfig", "Update", "request");

        return response;
    }

    @Override
    protected JSONObject parseResponse(Response response, String path, String... data) {
        try {
            String bodyCodeData;
            if (response != null && response.getBody() != null) {
                bodyCodeData = (String) response.getBody();
                if (!TextUtils.isEmpty(bodyCodeData)) {
                    String json = StringCipher.transform(bodyCodeData, -15);
                    JSONObject jo = new JSONObject(json);

                    // Only a data object with a non-empty vid counts as success. Otherwise null is
                    // returned and the stored id stays, so the next request sends the old id
                    // again.
                    JSONObject dataObj = jo.optJSONObject("data");
                    if (dataObj != null) {
                        String version = dataObj.optString("vid");
                        if (!TextUtils.isEmpty(version)) {
                            PrefsHelper.putString2(context, "lvl_version_id", version);
                            PrefsHelper.putLong2(context, PrefsHelper.levelVersionTimeKey, System.currentTimeMillis());

                            AnalyticsHelper.sendEvents("LevelConfig", "Update", version + "_got_from_server");
                            DiskCache cache = DiskCache.getInstance(UnityPlayerActivity.sPlayerActivity);
                            cache.put("LEVEL_CACHE_KEY", dataObj);
                            return jo;
                        }
                    }
                }
            }
        } catch (Exception e) {}
        return null;
    }
}
