// Stand-in for the maker's request factory: builders for the server, an empty url meaning server.url.
package sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import lib.net.http.request.RequestBuilder;

public class RequestFactory {
    public static RequestBuilder create(Context context, String url) {
        return new RequestBuilder(TextUtils.isEmpty(url) ? ServerConfig.getBaseUrl() : url);
    }

    public static RequestBuilder create(Context context, String url, ServerConfig.Host host) {
        return create(context, url);
    }

    /** A builder for the server whose query string carries the given params. */
    public static RequestBuilder create(Context context, Map<String, String> params) {
        RequestBuilder builder = create(context, (String) null);
        for (Map.Entry<String, String> param : params.entrySet())
            builder.addParam(param.getKey(), param.getValue());
        return builder;
    }
}
