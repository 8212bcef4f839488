/*
 * Fetches a text message from a server path built by StringDecoder. Caller-supplied key/value
 * pairs are sent as parameters, along with a device-info header. parseResponse decodes the body
 * and checks that it parses as JSON. It then wraps the text in a TextMessage and saves it through
 * CacheStore, and readCache later rebuilds a TextMessage from a CacheEntry.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;
import android.text.TextUtils;

import com.pelveria.game.fd.two.message.TextMessage;

import lib.net.cache.CacheEntry;
import lib.net.cache.CacheStore;
import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;
import lib.net.http.request.StringParser;
import lib.core.json.JsonObject;
import sdk.common.net.BaseRequest;
import sdk.common.net.RequestFactory;
import sdk.common.util.codec.StringDecoder;
import sdk.core.util.codec.StringCipher;

import java.util.HashMap;
import java.util.Map;

public class TextMessageRequest extends BaseRequest<TextMessage> {
    public static final String path = StringDecoder.decode("Y29uZmlnL2dpcHM=", "utf8");
    public TextMessageRequest(Context context) {
        super(context, path);
    }

    @Override
    protected TextMessage readCache(CacheEntry entry, String path, String... data) {
        return entry.getData(TextMessage.class);
    }

    @Override
    protected Response createRequest(String method, String path, String... data) {
        // Arguments come as key/value pairs.
        Map<String, String> params = new HashMap<>();
        // Example: for data {"a","1","b"}, i=0 stores a=1, then i=2 stops because 3 < 3 is false,
        // so a trailing odd key is dropped. For a repeated key, the later value wins.
        for (int i = 0; i + 1 < data.length; i = i + 2) {
            params.put(data[i], data[i + 1]);
        }

        RequestBuilder builder = RequestFactory.create(context, params);
        builder.setParser(new StringParser());
        builder.addHeader(StringDecoder.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfo.buildDeviceInfo(context));
        builder.addPath(path);
        return builder.execute();
    }

    @Override
    protected TextMessage parseResponse(Response response, String path, String... data) {
        final String result = "temp";
        final String err = "";
        try {
            String bodyCodeData;
            if (response != null && response.getBody() != null) {
                bodyCodeData = (String) response.getBody();
                if (!TextUtils.isEmpty(bodyCodeData)) {
                    String json = StringCipher.transform(bodyCodeData, -15);
                    // Parsed only to check the text: invalid JSON throws, so null is returned and
                    // nothing is cached.
                    JsonObject jo = new JsonObject(json);

                    TextMessage m = new TextMessage();
                    m.setText(json);
                    // Kept in the cache for one year.
                    CacheStore.save(result, 31536000000L, m, path, err);
                    return m;
                }
            }
        } catch (Exception e) {}
        return null;
    }
}
