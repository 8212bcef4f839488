/*
 * Posts a purchase to the verification endpoint and returns the decoded reply as a JsonObject.
 * createRequest expects the data as product type, product id and token, in that order. It wraps
 * them through buildPurchaseData into a JSON "data" field next to an appId parameter and sends
 * them as a POST. parseResponse applies the same StringCipher transform as the other requests
 * here, and nothing is cached.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;
import android.text.TextUtils;

import com.pelveria.game.fd.two.util.StringConstants;

import lib.net.cache.CacheEntry;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;
import lib.net.http.request.StringParser;
import lib.core.json.JsonException;
import lib.core.json.JsonObject;
import sdk.common.net.BaseRequest;
import sdk.common.net.RequestFactory;
import sdk.common.net.ServerConfig;
import sdk.core.util.codec.StringCipher;

public class PurchaseVerifyRequest extends BaseRequest<JsonObject> {
    public static final String path = StringConstants.PURCHASE_PATH;

    public PurchaseVerifyRequest(Context context) {
        super(context, path);
    }

    /**
     * Needs at least three data entries. Fewer throws ArrayIndexOutOfBoundsException, which is not
     * caught here because only JsonException is. If a put fails, the partly filled object is still
     * returned.
     */
    private JsonObject buildPurchaseData(String... data) {
        JsonObject object = new JsonObject();
        try {
            object.put("productType", data[0]);
            object.put("productId", data[1]);
            object.put("productToken", data[2]);

        } catch (JsonException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    protected Response createRequest(String method, String path, String... data) {
        String url = StringConstants.PURCHASE_URL;
        RequestBuilder builder = RequestFactory.create(context, url, ServerConfig.Host.BASE_IF);
        builder.setParser(new StringParser());
        builder.addPath(path);
        builder.addParam("appId", "YOUR_APP_ID");
        builder.addJson("data", buildPurchaseData(data));
        // Sent as a POST, unlike the other requests in this package, which call execute.
        return builder.executePost();
    }

    @Override
    protected JsonObject parseResponse(Response response, String path, String... data) {
        // Any failure, including a null response, an empty body or invalid JSON, ends in null,
        // because exceptions are swallowed.
        try {
            String bodyCodeData;
            if (response != null && response.getBody() != null) {
                bodyCodeData = (String) response.getBody();
                if (!TextUtils.isEmpty(bodyCodeData)) {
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
