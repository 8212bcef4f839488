/*
 * Checks the app's OkHttp client against the hits GameServer records: its cache size, timeouts and
 * interceptors, and a token upload sent as a multipart POST with a device header. It also checks
 * that cache interceptors rewrite reply headers, that an offline request is answered 504 from the
 * cache, and that a Firebase token refresh uploads only after a user id is stored. The helpers
 * read the hits on user/upload/token, and until reruns settle up to 40 times until its condition
 * holds.
 */
package com.pelveria.game.fd.two.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelveria.game.AppTestBase;
import com.pelveria.game.core.two.LoginTrackingActivity;
import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.fd.two.api.interceptor.CacheInterceptorBuilder;
import com.pelveria.game.fd.two.api.interceptor.DeviceInfoInterceptor;
import com.pelveria.game.fd.two.service.MyFirebaseInstanceIDService;
import com.pelveria.game.fd.two.util.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.GameServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.common.net.ServerConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HttpClientTest extends AppTestBase {
    /**
     * DEVICE is the header name that the device interceptor is expected to add to each upload.
     */
    static final String TOKEN_PATH = "user/upload/token", DEVICE = "WC1Qb3dlci1CeQ==";

    static void until(BooleanSupplier done) {
        // Gives up silently after 40 rounds; the caller's later assertions then fail instead.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) settle();
    }

    static int count() {
        return GameServer.hits(TOKEN_PATH).size();
    }

    static GameServer.Hit last() {
        List<GameServer.Hit> hits = GameServer.hits(TOKEN_PATH);
        // Throws IndexOutOfBoundsException when nothing has been recorded, so call it only after a
        // hit is expected.
        return hits.get(hits.size() - 1);
    }

    static void assertUpload(GameServer.Hit hit, int userId, String token) {
        assertEquals("POST", hit.method);
        assertTrue(hit.headers.get("Content-Type").startsWith("multipart/form-data"));
        assertEquals("no-cache", hit.headers.get("Cache-Control"));
        // A missing header becomes the empty string, so both a missing header and the literal
        // value null fail the check below.
        String device = hit.headers.getOrDefault(DEVICE, "");
        assertFalse(device.isEmpty() || device.equals("null"));
        // (?s) lets .* span line breaks. The part named userId must hold only its value between
        // the blank line ending its headers and the next CRLF; for example, userId 7 needs
        // "\r\n\r\n7\r\n".
        assertTrue(hit.body.matches("(?s).*name=\"userId\".*\r\n\r\n" + userId + "\r\n.*"));
        // A null token means the token part must be absent; as the second upload shows, an empty
        // token given to buildParams is expected to leave it out.
        assertEquals(token != null, hit.body.contains("name=\"token\""));
        if (token != null) assertTrue(hit.body.matches("(?s).*name=\"token\".*\r\n\r\n" + token + "\r\n.*"));
    }

    @Test
    public void clientUploadsTokenAsMultipartWithDeviceHeader() throws Exception {
        OkHttpClient client = MyApplication.createHttpClient();
        assertEquals(10 * 1024 * 1024, client.cache().maxSize());
        assertEquals(5000, client.connectTimeoutMillis());
        assertEquals(10000, client.readTimeoutMillis());
        assertTrue(client.interceptors().stream().anyMatch(i -> i instanceof DeviceInfoInterceptor));
        // Two application interceptors, one of them DeviceInfoInterceptor, and one network
        // interceptor; adding or removing one breaks these counts.
        assertEquals(2, client.interceptors().size());
        assertEquals(1, client.networkInterceptors().size());

        int before = count();
        Response reply = ApiClient.getApi().uploadToken(TokenUploader.buildParams(7, "tok")).execute().raw();
        assertEquals(200, reply.code());
        assertEquals("max-age=1800", reply.header("Cache-Control"));
        assertUpload(last(), 7, "tok");
        ApiClient.getApi().uploadToken(TokenUploader.buildParams(8, "")).execute();
        assertEquals(before + 2, count());
        assertUpload(last(), 8, null);
    }

    @Test
    public void cacheInterceptorsRewriteRepliesAndForceCacheOffline() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CacheInterceptorBuilder.create(builder).setMaxAge(2, TimeUnit.MINUTES).build();
        builder.addNetworkInterceptor(chain -> chain.proceed(chain.request()).newBuilder()
                .header("Pragma", "no-cache").header("Cache-Control", "no-store").build());
        Response reply = builder.build().newCall(new Request.Builder().url(ServerConfig.getBaseUrl() + "time").build()).execute();
        assertNull(reply.header("Pragma"));
        assertEquals("max-age=120", reply.header("Cache-Control"));
        reply.close();

        // No network: the app's client answers from its (empty) cache, never the server.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        String path = "nothing/cached";
        Response offline = MyApplication.createHttpClient().newCall(new Request.Builder().url(ServerConfig.getBaseUrl() + path).build()).execute();
        // 504 is OkHttp's answer when a request may only use the cache and nothing is cached; the
        // path must never reach the server.
        assertEquals(504, offline.code());
        assertTrue(GameServer.hits(path).isEmpty());
    }

    @Test
    public void tokenRefreshUploadsOnceUserIdIsStored() throws Exception {
        int before = count();
        // No user id yet: nothing is uploaded.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        settle();

        // The same reset as in the referrer test: the next launch must send a login so that a user
        // id gets stored.
        Field sent = LoginTrackingActivity.class.getDeclaredField("isSentLogin");
        sent.setAccessible(true);
        sent.set(null, false);
        launch();
        // Polled, since the launch alone may not have stored the id yet.
        until(() -> Utility.getUseId(MyApplication.instance) > 0);
        int userId = Utility.getUseId(MyApplication.instance);
        assertTrue(userId > 0);

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // Waits for the upload, then settles once more so that a second upload, if any, is counted
        // before the exact check.
        until(() -> count() > before);
        settle();
        assertEquals(before + 1, count());
        assertUpload(last(), userId, FirebaseInstanceId.getInstance().getToken());
    }
}
