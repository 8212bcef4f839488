/*
 * Fetches a timestamp from the time API as a Long. createRequest sends a JSON-typed request to the
 * configured host. parseResponse reverses the text transform on the body and reads its "ts" field.
 * readCache supplies no cached value.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;

import lib.net.cache.CacheEntry;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.common.net.BaseRequest;
import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;
import sdk.core.util.codec.StringCipher;

public class TimestampRequest extends BaseRequest<Long> {

    public TimestampRequest(Context context) {
        super(context, ServerConfig.getTimeApi());
    }

    @Override
    protected Response createRequest(String method, String path, String... data) {
        // The method argument is ignored. The request always goes to the configured host with the
        // BASE_IF url type.
        RequestBuilder builder = RequestFactory.create(context, ServerConfig.getHost(),
                ServerConfig.Host.BASE_IF);
        builder.setContentType("application/json");
        builder.addPath(path);
        return builder.execute();
    }

    @Override
    protected Long parseResponse(Response response, String path, String... data) {
        if (response != null) {
            Object result = response.getBody();
            if (result != null) {
                String stringResult = result.toString();
                try {
                    // The body is transformed with -15 before parsing; text that is still not
                    // valid JSON is logged and falls through to -1.
                    JSONObject json = new JSONObject(StringCipher.transform(stringResult, -15));
                    return json.optLong("ts", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // -1 is returned for a null response, a null body or a parse failure, and optLong also
        // gives -1 when "ts" is absent, so -1 marks every failure.
        return -1L;
    }

    @Override
    protected Long readCache(CacheEntry entry, String path, String... data) {
        return null;
    }
}
