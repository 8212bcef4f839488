// Stand-in for the maker's request base: one synchronous entry point that builds, sends, parses, and falls back to the cache.
package sdk.common.net;

import android.content.Context;

import lib.net.cache.CacheEntry;
import lib.net.cache.CacheStore;
import lib.net.http.request.Response;

public abstract class BaseRequest<T> {
    protected Context context;
    private final String path;

    public BaseRequest(Context context, String path) {
        this.context = context;
        this.path = path;
        CacheStore.init(context);
    }

    protected abstract Response createRequest(String method, String path, String... data);

    protected abstract T parseResponse(Response response, String path, String... data);

    /** The failure hook: answers from the entry kept for this path (an empty entry when none). */
    protected abstract T readCache(CacheEntry entry, String path, String... data);

    /** Sends the request; an exception, no response or a non-2xx status answers readCache. */
    public T fetch(String... data) {
        try {
            Response response = createRequest("fetch", path, data);
            if (response != null && response.getStatusCode() >= 200 && response.getStatusCode() < 300)
                return parseResponse(response, path, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readCache(CacheStore.get(path), path, data);
    }
}
