/*
 * Network request that uploads a JSON array of impression log entries. The constructor wraps the
 * array as {"data": array}, createRequest sends it as the "data" field with an appid parameter to
 * the BASE_IF host, and the response is read but produces no value.
 */
package com.pelveria.game.fd.two.ads;

import android.content.Context;

import com.pelveria.game.fd.two.util.StringConstants;

import lib.core.json.JsonArray;
import lib.core.json.JsonException;
import lib.core.json.JsonObject;
import lib.net.cache.CacheEntry;
import lib.net.http.request.JsonParser;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;

import sdk.common.net.BaseRequest;
import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;

public class LogRequest extends BaseRequest<Void> {

    public static final String CONSTANT = StringConstants.CONSTANT;
    private JsonObject payload;

    public LogRequest(Context context, JsonArray array) {
        super(context, "log/foobar");
        // If building the wrapper throws, the exception is only printed and the request is still
        // constructed.
        try {
            this.payload = new JsonObject();
            payload.put("data", array);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Response createRequest(String sessionId, String path, String... args) {
        RequestBuilder builder = RequestFactory.create(context, CONSTANT, ServerConfig.Host.BASE_IF);
        builder.setParser(new JsonParser());
        builder.addPath(path);
        builder.addParam("appid", "YOUR_APP_ID");
        builder.addField("data", payload);
        return builder.execute();
    }

    @Override
    protected Void parseResponse(Response response, String path, String... args) {
        // Always returns null, as the Void type requires. A missing or non-object body, and any
        // exception while reading it, are swallowed.
        try {
            if (response != null && response.getBody() != null) {
                JsonObject data = (JsonObject) response.getBody();
                if (data != null) {
                    data.optString("data");
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Void readCache(CacheEntry entry, String path, String... args) {
        return null;
    }
}
