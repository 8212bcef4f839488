/*
 * Sends the string given as the first data argument to the server's cdkey/verify path and returns
 * the decoded reply as a JsonObject. createRequest builds and runs the GET, and parseResponse
 * decodes the body with StringCipher before parsing it. readCache returns null, so no stored
 * answer is ever served.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;
import android.text.TextUtils;

import lib.net.cache.CacheEntry;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;
import lib.net.http.request.StringParser;
import lib.core.json.JsonObject;
import sdk.common.net.BaseRequest;
import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;
import sdk.core.util.codec.StringCipher;

public class CdKeyVerifyRequest extends BaseRequest<JsonObject> {

    public CdKeyVerifyRequest(Context context) {
        super(context, "cdkey/verify");
    }

    @Override
    protected Response createRequest(String method, String path, String... data) {
        String url = ServerConfig.getBaseUrl();
        RequestBuilder builder = RequestFactory.create(context, url, ServerConfig.Host.BASE_IF);
        builder.setParser(new StringParser());
        builder.addPath(path);
        // data must hold at least one entry; an empty call throws ArrayIndexOutOfBoundsException
        // here.
        builder.addParam("cdkey", data[0]);
        return builder.execute();
    }

    @Override
    protected JsonObject parseResponse(Response response, String path, String... data) {
        // A null response, an empty body, or text that isn't valid JSON after the transform all
        // end in null, because every exception is swallowed. Callers must treat null as failure.
        try {
            String bodyCodeData;
            if (response != null && response.getBody() != null) {
                bodyCodeData = (String) response.getBody();
                if (!TextUtils.isEmpty(bodyCodeData)) {
                    // The body arrives encoded and is decoded before parsing.
                    String json = StringCipher.transform(bodyCodeData, -15);
                    return new JsonObject(json);
                }
            }
        } catch (Exception e) {}
        return null;
    }

    @Override
    protected JsonObject readCache(CacheEntry entry, String path, String... data) {
        return null;
    }
}
