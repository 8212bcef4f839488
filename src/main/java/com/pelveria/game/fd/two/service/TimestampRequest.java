package com.pelveria.game.fd.two.service;

import android.content.Context;

import net.http.error.NetError;
import net.http.message.entity.ContentType;
import net.http.message.entity.RequestBuilder;
import net.http.message.entity.Response;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.request.BaseRequest;
import sdk.core.request.RequestHelper;
import sdk.core.request.ServerConfig;
import sdk.core.util.codec.StringCipher;

/**
 * Fetches a server timestamp. The result is -1 when the reply is unusable and null on a network
 * error, so callers can tell the two apart.
 */
public class TimestampRequest extends BaseRequest<Long> {

    public TimestampRequest(Context context) {
        super(context, ServerConfig.getTimeApi());
    }

    @Override
    protected Response buildRequest(String url, String body, String... extra) {
        // The url argument is ignored. The request always goes to the configured host with the
        // BASE_IF url type.
        RequestBuilder builder = RequestHelper.createBuilder(context, ServerConfig.getHost(),
                ServerConfig.UrlType.BASE_IF);
        ContentType media = new ContentType();
        builder.setContentType(media);
        builder.setBody(body);
        return builder.build();
    }

    @Override
    protected Long parseResponse(Response entity, String action, String... extra) {
        if (entity != null) {
            Object result = entity.getBody();
            if (result != null) {
                String stringResult = result.toString();
                try {
                    // The body is run through StringCipher with -15, the opposite sign of the 15
                    // that DeviceInfo uses for outgoing payloads.
                    JSONObject json = new JSONObject(StringCipher.transform(stringResult, -15));
                    // A reply without a "ts" field also yields -1.
                    return json.optLong("ts", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1L;
    }

    @Override
    protected Long parseError(NetError error, String action, String... extra) {
        return null;
    }
}
