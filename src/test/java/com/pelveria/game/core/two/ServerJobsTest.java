/*
 * Checks the game screen's background server work: loading and reloading config through
 * getConfigString with its cached fallback, gift-code verdicts, timestamp sync and login reward
 * stars, level data versions, and ad logs. Requests run off the main thread, so each step polls
 * with until for its visible effect. GameServer hits are counted before each step because the log
 * is shared.
 */
package com.pelveria.game.core.two;

import com.pelveria.game.AppTestBase;
import com.pelveria.game.fd.two.adbridge.LevelBridge;
import com.pelveria.game.fd.two.ads.AdLogUtils;
import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.Utility;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.GameServer;
import sdk.base.ads.model.Impression;
import sdk.core.device.info.ClientInfo;

import static org.junit.Assert.*;

public class ServerJobsTest extends AppTestBase {
    /**
     * Paths used to look up GameServer hits for the config and level requests.
     */
    static final String CONFIG = "Y29uZmlnL2dpcHM=", LEVEL = "bGV2L2xldmNvbnQ=";

    /** settle() can return before a background request starts: wait for its effect. */
    static void until(BooleanSupplier done) {
        // At most 40 settles, stopping early once the condition holds.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) settle();
    }

    static int count(String path) {
        return GameServer.hits(path).size();
    }

    static String config(String v, String sync) {
        // The first argument becomes upg in the result and the tenth ("9") becomes lpl. sync comes
        // last.
        return UnityPlayerActivity.getConfigString(v, "1", "2", "3", "4", "5", "6", "7", "8", "9", sync);
    }

    @Test
    public void configLoadsThenReloadsAndFallsBackToCache() throws Exception {
        UnityPlayerActivity activity = launch();
        int n = count(CONFIG);
        // The first call only starts the load and returns null while mLoadingConfig is set.
        assertNull(config("a", "0"));
        until(() -> !activity.mLoadingConfig);
        JSONObject first = new JSONObject(config("a", "0"));
        assertEquals("a", first.getString("upg"));
        assertEquals("9", first.getString("lpl"));
        // All ten passed fields come back as ten keys.
        assertEquals(10, first.length());
        GameServer.Hit hit = GameServer.hits(CONFIG).get(n);
        // The fifth value passed ("4") goes out as the adi parameter, and the named request header
        // is present and non-empty.
        assertEquals("4", hit.params.get("adi"));
        assertFalse(hit.headers.getOrDefault("WC1Qb3dlci1CeQ==", "").isEmpty());

        // sync "1" reloads even with a config in hand. Afterwards there are two requests in total,
        // the first load and this reload.
        config("b", "1");
        until(() -> !activity.mLoadingConfig);
        assertEquals(n + 2, count(CONFIG));
        assertEquals("b", new JSONObject(config("b", "0")).getString("upg"));

        String url = System.getProperty("server.url");
        int dead;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so requests to it fail to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            dead = free.getLocalPort();
        }
        try {
            System.setProperty("server.url", "http://127.0.0.1:" + dead + "/");
            // With the in-memory string cleared, the next call has to load again.
            activity.mConfigString = null;
            assertNull(config("c", "0"));
            until(() -> !activity.mLoadingConfig);
            // The failed load falls back to the last stored config ("b"), not to the new first
            // argument. No extra request reached GameServer.
            assertEquals("b", new JSONObject(config("c", "0")).getString("upg"));
            assertEquals(n + 2, count(CONFIG));
            UnityPlayerActivity.verifyGiftCode("WELCOME");
            until(() -> unity("OnGiftCodeVerificationError").size() == 1);
            // With the server unreachable, a gift-code check produces one error message and no
            // verdict.
            assertEquals(1, unity("OnGiftCodeVerificationError").size());
        } finally {
            if (url == null) System.clearProperty("server.url");
            else System.setProperty("server.url", url);
        }
    }

    @Test
    public void giftCodeGetsServerVerdict() throws Exception {
        launch();
        UnityPlayerActivity.verifyGiftCode("WELCOME");
        until(() -> unity("OnGiftCodeVerificationCallback").size() == 1);
        UnityPlayerActivity.verifyGiftCode("NOPE");
        until(() -> unity("OnGiftCodeVerificationCallback").size() == 2);
        List<String> replies = unity("OnGiftCodeVerificationCallback");
        assertEquals(2, replies.size());
        // WELCOME gets result 1 with the code echoed as cdkey, and NOPE gets result 0.
        assertEquals(1, new JSONObject(replies.get(0)).getInt("result"));
        assertEquals("WELCOME", new JSONObject(replies.get(0)).getString("cdkey"));
        assertEquals(0, new JSONObject(replies.get(1)).getInt("result"));
        List<GameServer.Hit> hits = GameServer.hits("cdkey/verify");
        assertEquals("NOPE", hits.get(hits.size() - 1).params.get("cdkey"));

        // An empty code produces one error and no third verdict.
        UnityPlayerActivity.verifyGiftCode("");
        until(() -> unity("OnGiftCodeVerificationError").size() == 1);
        assertEquals(2, unity("OnGiftCodeVerificationCallback").size());
        assertEquals(1, unity("OnGiftCodeVerificationError").size());
    }

    @Test
    public void timestampSyncAndLoginRewardStars() {
        UnityPlayerActivity activity = launch();
        // Reset to 0, so the equality below proves the sync wrote the field.
        UnityPlayerActivity.serverTimestampInSec = 0;
        UnityPlayerActivity.syncTimestamp();
        until(() -> unity("OnTimestampSynced").size() == 1);
        settle();
        long now = System.currentTimeMillis() / 1000;
        List<String> synced = unity("OnTimestampSynced");
        assertEquals(1, synced.size());
        // The synced time must be within 5 s of the local clock, and the same value is stored in
        // serverTimestampInSec.
        assertTrue(Math.abs(Long.parseLong(synced.get(0)) - now) < 5);
        assertEquals(Long.parseLong(synced.get(0)), UnityPlayerActivity.serverTimestampInSec);

        UnityPlayerActivity.recordWelcomeBack();
        ClientInfo.recordServerTime(0);
        // Right after recordWelcomeBack with a server time of 0, no stars are given.
        assertEquals(0, UnityPlayerActivity.getLoginRewardStars());
        // With the last reward 11 minutes ago, the result is 1 or 2 stars. A server time 3 hours
        // behind the local clock still gives 1 or 2 stars.
        PrefsHelper.putLong2(activity, "last_login_reward", System.currentTimeMillis() - 11 * 60 * 1000);
        int stars = UnityPlayerActivity.getLoginRewardStars();
        assertTrue(stars == 1 || stars == 2);
        ClientInfo.recordServerTime(now - 3 * 3600);
        stars = UnityPlayerActivity.getLoginRewardStars();
        assertTrue(stars == 1 || stars == 2);
        // Server time agrees with the local clock: no stars.
        ClientInfo.recordServerTime(now);
        assertEquals(0, UnityPlayerActivity.getLoginRewardStars());
    }

    @Test
    public void levelDataStoredAndVersionSentNextTime() throws Exception {
        launch();
        int before = count(LEVEL);
        LevelBridge.requestLevelData("x");
        until(() -> !LevelBridge.getLevelData("x").isEmpty());
        JSONObject data = new JSONObject(LevelBridge.getLevelData("x"));
        assertEquals("2", data.getString("vid"));
        // The stored data carries vid "2" and 194 levels.
        assertEquals(194, data.getJSONArray("levels").length());

        LevelBridge.requestLevelData("x");
        until(() -> count(LEVEL) == before + 2);
        settle();
        List<GameServer.Hit> hits = GameServer.hits(LEVEL);
        assertEquals(before + 2, hits.size());
        // The first request sends vid "0" because nothing was stored. The second sends the stored
        // "2", and the stored data stays the same afterwards.
        assertEquals("0", hits.get(before).params.get("vid"));
        assertEquals("2", hits.get(before + 1).params.get("vid"));
        assertEquals(data.toString(), LevelBridge.getLevelData("x"));
    }

    @Test
    public void adLogsReachServer() throws Exception {
        launch();
        int logs = count("log/foobar"), imp = count("stats/impression"), ad = count("stats/adlog");
        // One impression produces one log/foobar hit whose first data entry carries callToAction
        // and adType.
        AdLogUtils.onImpression("cta", 2, 5);
        until(() -> count("log/foobar") == logs + 1);
        Impression indexed = new Impression();
        indexed.slotGroup = 3;
        indexed.slotId = 4;
        indexed.slotIndex = 0;
        // The slot group, id and index are joined with dashes: 3, 4 and 0 give "3-4-0".
        AdLogUtils.sendLog(MyApplication.instance, indexed);
        until(() -> count("log/foobar") == logs + 2);
        List<GameServer.Hit> hits = GameServer.hits("log/foobar");
        assertEquals(logs + 2, hits.size());
        JSONObject first = new JSONObject(hits.get(logs).fields.get("data")).getJSONArray("data").getJSONObject(0);
        assertEquals("cta", first.getString("callToAction"));
        assertEquals(2, first.getInt("adType"));
        assertEquals("3-4-0", new JSONObject(hits.get(logs + 1).fields.get("data"))
                .getJSONArray("data").getJSONObject(0).getString("slotId"));

        AdLogUtils.sendImpressionLog("home", "7", 3);
        Utility.trackTrVideoAdClickLog("live", "pid", "plc", "bak");
        // The impression log and the video-ad click log go to separate paths, so the test waits on
        // both counts.
        until(() -> count("stats/impression") == imp + 1 && count("stats/adlog") == ad + 1);
        GameServer.Hit i = GameServer.hits("stats/impression").get(imp);
        assertEquals("home", i.fields.get("placement"));
        assertEquals("imp", i.fields.get("event"));
        assertEquals("3", i.fields.get("code"));
        GameServer.Hit a = GameServer.hits("stats/adlog").get(ad);
        assertEquals("live", a.fields.get("placement"));
        assertEquals("pid", a.fields.get("placementId"));
        assertEquals("bak", a.fields.get("bakPlcLog"));
        // The click log also carries the app's package name as appid.
        assertEquals(MyApplication.instance.getPackageName(), a.fields.get("appid"));
    }
}
