// Stand-in for the maker SDK client: keeps context and config, starts alarm tasks, loads the SDK server config.
package sdk.core.client;

import android.content.Context;
import android.content.SharedPreferences;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.net.http.request.RequestBuilder;
import lib.net.http.request.Response;

import org.json.JSONObject;

import sdk.common.net.RequestFactory;

public class ClientManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ClientManager INSTANCE = new ClientManager();
    private static Context sContext;
    private ClientConfig config;

    public static ClientManager getInstance(Context context) {
        sContext = context.getApplicationContext();
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public void init(ClientConfig config) {
        this.config = config;
        AlarmRegistry.getInstance().start();
        refresh(null);
    }

    /** Loads sdk/config in the background, keeps it, tells the app it changed, then runs done. */
    public void refresh(Runnable done) {
        EXECUTOR.execute(() -> {
            boolean ok = false;
            try {
                RequestBuilder builder = RequestFactory.create(sContext, "");
                builder.addPath("sdk/config");
                Response response = builder.execute();
                if (response != null && response.getStatusCode() == 200) {
                    String body = String.valueOf(response.getBody());
                    new JSONObject(body);
                    prefs(sContext).edit().putString("config", body).apply();
                    ok = true;
                }
            } catch (Exception e) {
            }
            if (config != null && config.eventReporter != null)
                config.eventReporter.onEvent("sdk_config", ok ? "updated" : "failed", "");
            if (ok)
                EventBus.getDefault().post(new c.b.g.b.d_2());
            if (done != null)
                done.run();
        });
    }

    /** The SDK's server config last loaded (switches, transfer_flow), empty when none. */
    public static JSONObject config(Context context) {
        try {
            return new JSONObject(prefs(context).getString("config", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Sends one record to the server in the background (fields: name, value, ...; null values left out). */
    public static void post(Context context, String path, Object... fields) {
        EXECUTOR.execute(() -> postNow(context, path, fields));
    }

    public static Response postNow(Context context, String path, Object... fields) {
        RequestBuilder builder = RequestFactory.create(context, "");
        builder.addPath(path);
        for (int i = 0; i + 1 < fields.length; i += 2)
            if (fields[i + 1] != null)
                builder.addField((String) fields[i], fields[i + 1]);
        return builder.executePost();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_client", Context.MODE_PRIVATE);
    }
}
