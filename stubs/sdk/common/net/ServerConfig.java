// Stand-in for the maker's server settings: every address is the system property server.url, read on each call.
package sdk.common.net;

import android.content.Context;

import sdk.core.client.ClientManager;

public class ServerConfig {
    /** The server interfaces a request may go to; all stand at server.url here. */
    public enum Host { BASE_IF }

    public static String getBaseUrl() {
        String url = System.getProperty("server.url", "http://127.0.0.1:8787/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getReportUrl() {
        return getBaseUrl();
    }

    public static String getHost() {
        return getBaseUrl();
    }

    /** The time interface's path on the server. */
    public static String getTimeApi() {
        return "time";
    }

    /** The app's id on the maker's server: its package name. */
    public static String getAppId() {
        Context context = ClientManager.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
