package com.pelveria.game.fd.two.ads;

import android.content.Context;

import com.pelveria.game.fd.two.util.StringConstants;

import lib.core.error.RequestException;
import lib.core.http.client.HttpRequest;
import lib.core.http.client.HttpResponse;
import lib.core.json.JsonArray;
import lib.core.json.JsonException;
import lib.core.json.JsonObject;

import sdk.base.net.BaseRequest;
import sdk.base.net.JsonRequestHandler;
import sdk.base.net.RequestBuilder;
import sdk.base.net.ServerConfig;

/**
 * Posts a batch of log entries to the "log/foobar" path. The result type is Void, so callers never
 * get data back.
 */
public class LogRequest extends BaseRequest<Void> {

    public static final String CONSTANT = StringConstants.CONSTANT;
    private JsonObject payload;

    /**
     * The array is wrapped as {"data": array}. If the put fails, the exception is only printed and
     * the request still goes out.
     */
    public LogRequest(Context context, JsonArray array) {
        super(context, "log/foobar");
        try {
            this.payload = new JsonObject();
            payload.put("data", array);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HttpResponse buildRequest(String sessionId, String path, String... args) {
        HttpRequest builder = RequestBuilder.newRequest(context, CONSTANT, ServerConfig.ApiType.BASE_IF);
        builder.setHandler(new JsonRequestHandler());
        builder.setUrl(path);
        builder.addParam("appid", "YOUR_APP_ID");
        builder.addField("data", payload);
        return builder.execute();
    }

    @Override
    protected Void parseResponse(HttpResponse mFxResponse, String path, String... args) {
        try {
            if (mFxResponse != null && mFxResponse.getBody() != null) {
                JsonObject data = (JsonObject) mFxResponse.getBody();
                if (data != null) {
                    data.optString("data");
                }
            }
        } catch (Exception localJSONException) {
        }
        return null;
    }

    @Override
    protected Void handleError(RequestException fxException, String path, String... args) {
        return null;
    }
}
