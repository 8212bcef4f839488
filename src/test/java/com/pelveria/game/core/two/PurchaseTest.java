/*
 * Runs the purchase path end to end against the test BillingClient store and GameServer. A test
 * buys a SKU and the store records a token; with flag "1" the server is asked to verify that
 * token. The purchase is consumed and Unity gets PaymentSuccess or PaymentFailure, and a later
 * launch reports the pack count. The store's records and GameServer's hits outlive a single test
 * in this JVM, so tests match hits by token or compare counts taken beforehand.
 */
package com.pelveria.game.core.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pelveria.game.AppTestBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.GameServer;

public class PurchaseTest extends AppTestBase {
    /**
     * Used to assert that Unity got no message of a kind.
     */
    private static final List<String> NONE = Collections.emptyList();

    /** The game screen with billing ready, the launch's own messages cleared, and the store paying. */
    private UnityPlayerActivity paidStore() {
        UnityPlayerActivity activity = launch();
        // Cleared after launch, so only the purchase's own messages are inspected.
        UnityPlayer.messages.clear();
        BillingClient.setPayForTests(true);
        return activity;
    }

    /** Tokens the store keeps as paid and not yet consumed, oldest first. */
    private static List<String> owned() {
        List<String> tokens = new ArrayList<>();
        // A separate client with no listener reads the same store records, so owned tokens can be
        // checked without going through the game's BillingManager.
        for (Purchase p : new BillingClient(UnityPlayerActivity.sPlayerActivity, null).queryPurchases("inapp"))
            tokens.add(p.getPurchaseToken());
        return tokens;
    }

    /** The purchase the flow just made: the store's answer is still queued on the main thread. */
    private static String newest() {
        List<String> tokens = owned();
        // The purchase call must already have put its token in the store. With no owned token,
        // index -1 throws.
        return tokens.get(tokens.size() - 1);
    }

    /** Verification requests for this token that reached the server. */
    private static List<JSONObject> verifications(String token) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // A hit counts as a verification of this token when its data field contains the token;
        // that data is parsed as JSON for the field checks.
        for (GameServer.Hit hit : GameServer.hits("")) {
            String data = hit.fields.get("data");
            if (data != null && data.contains(token)) found.add(new JSONObject(data));
        }
        return found;
    }

    /** The pack counts that the launch events carried, oldest first. */
    private static List<String> launchCounts() {
        List<String> counts = new ArrayList<>();
        for (GameServer.Hit hit : GameServer.hits("stats/event"))
            if ("launch".equals(hit.fields.get("category"))) counts.add(hit.fields.get("action"));
        return counts;
    }

    /** Settles until the condition holds (a loaded machine may answer after one quiet settle). */
    private static void settleUntil(BooleanSupplier done) {
        // At most 30 settles. When the condition never holds this returns quietly and the
        // following assertions report the failure.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) settle();
    }

    private static void settleUntilPaymentResult() {
        // Either payment message ends the wait, so failures do not cost the full 30 settles.
        settleUntil(() -> !unity("PaymentSuccess").isEmpty() || !unity("PaymentFailure").isEmpty());
    }

    @Test
    public void verifiedCoinPurchaseIsCheckedConsumedReportedAndCounted() throws Exception {
        paidStore();
        // Flag "1" asks for server verification. otherFlagSkipsVerification shows flag "0"
        // skipping it.
        UnityPlayerActivity.purchaseCoins("coins_small", "1");
        String token = newest();
        // Marked before any settle, so the server already knows the token as paid when the
        // verification arrives.
        GameServer.markPaid(token);
        settleUntilPaymentResult();

        List<JSONObject> checks = verifications(token);
        // Exactly one verification for the token, carrying the product type and SKU.
        assertEquals(1, checks.size());
        assertEquals("inapp", checks.get(0).getString("productType"));
        assertEquals("coins_small", checks.get(0).getString("productId"));
        assertFalse("consumed at the store", owned().contains(token));
        assertEquals(Collections.singletonList("coins_small"), unity("PaymentSuccess"));
        assertEquals(NONE, unity("PaymentFailure"));
        assertTrue(firebaseEvents().contains("purchase"));

        // The launch count is taken before restarting, so get(launches) is the first launch event
        // of the new screen. coins_small counts as one pack, hence "1".
        int launches = launchCounts().size();
        controller.pause().stop().destroy();
        launch();
        settleUntil(() -> launchCounts().size() > launches);
        assertEquals("1", launchCounts().get(launches));
    }

    @Test
    public void unpaidStoreFails() throws Exception {
        launch();
        UnityPlayer.messages.clear();
        // Counted before buying: an unpaid store must fail without sending anything to the server.
        int hits = GameServer.hits("").size();
        UnityPlayerActivity.purchaseItem("coins_small", "1");
        settleUntilPaymentResult();
        assertEquals(Collections.singletonList(""), unity("PaymentFailure"));
        assertEquals(NONE, unity("PaymentSuccess"));
        assertEquals(hits, GameServer.hits("").size());
    }

    @Test
    public void purchaseAndPricesBeforeBillingIsReady() {
        // create() alone leaves billing not yet connected, because nothing has settled.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        UnityPlayer.messages.clear();
        BillingClient.setPayForTests(true);
        assertNull(UnityPlayerActivity.getSkuPrice("no_ads"));
        UnityPlayerActivity.purchaseItem("coins_small", "1");
        // The failure arrives with no settle at all, straight from the purchase call.
        assertEquals(Collections.singletonList(""), unity("PaymentFailure"));

        // The SKU details arrive only after billing connects and the price query answers. An
        // unknown SKU still has no price.
        settleUntil(() -> UnityPlayerActivity.getSkuPrice("no_ads") != null);
        assertEquals("$2.99", UnityPlayerActivity.getSkuPrice("no_ads"));
        assertEquals("$9.99", UnityPlayerActivity.getSkuPrice("coins_large"));
        assertNull(UnityPlayerActivity.getSkuPrice("unknown"));
        assertEquals(NONE, unity("PaymentSuccess"));
    }

    @Test
    public void removeAdsStaysUnlockedAfterRestart() throws Exception {
        paidStore();
        // Remove-ads starts locked in a fresh test.
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());
        UnityPlayerActivity.purchaseItem("no_ads", "1");
        String token = newest();
        GameServer.markPaid(token);
        settleUntilPaymentResult();
        assertEquals(1, verifications(token).size());
        assertEquals(Collections.singletonList("no_ads"), unity("PaymentSuccess"));
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());

        // A new game screen knows it before the store answers again.
        controller.pause().stop().destroy();
        // Built with create() only and no settle, so the unlock can come only from state kept on
        // the device, not from a new store answer.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
        // The store keeps remove-ads owned; take it back so later launches in this JVM start clean.
        settle();
        // The token was bought as a product that the game keeps rather than consumes. This call
        // removes it from the store by hand.
        UnityPlayerActivity.sPlayerActivity.getBillingManager().consume(token);
        settle();
    }

    @Test
    public void cheatingVerificationFails() throws Exception {
        paidStore();
        UnityPlayerActivity.purchaseCoins("coins_medium", "1");
        String token = newest(); // not marked paid: the server answers consumptionState 1
        settleUntilPaymentResult();
        // The check happens once and fails, and the token is still taken out of the store.
        assertEquals(1, verifications(token).size());
        assertFalse(unity("PaymentFailure").isEmpty());
        assertEquals(NONE, unity("PaymentSuccess"));
        assertFalse(owned().contains(token));
    }

    @Test
    public void otherFlagSkipsVerification() throws Exception {
        paidStore();
        // Flag "0": no verification request reaches the server, the purchase succeeds and is
        // consumed.
        UnityPlayerActivity.purchaseItem("coins_large", "0");
        String token = newest();
        settleUntilPaymentResult();
        assertEquals(0, verifications(token).size());
        assertEquals(Collections.singletonList("coins_large"), unity("PaymentSuccess"));
        assertFalse(owned().contains(token));
    }

    @Test
    public void earlyVerificationLeavesNoTimeoutForTheNextPurchase() throws Exception {
        UnityPlayerActivity activity = paidStore();
        UnityPlayerActivity.purchaseCoins("coins_small", "1");
        GameServer.markPaid(newest());
        settleUntilPaymentResult();
        assertEquals(Collections.singletonList("coins_small"), unity("PaymentSuccess"));
        // Message 1 on mVerifyHandler is the pending verification timeout. It must be gone once
        // the answer came early.
        assertFalse("timeout left behind", activity.mVerifyHandler.hasMessages(1));

        // The next purchase's verification gets no answer: the server accepts and stays silent.
        UnityPlayer.messages.clear();
        // Four seconds are spent here, so the 1.5 s wait below lands at 5 s after the first
        // verification began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String url = System.getProperty("server.url");
        // A loopback socket that is never accepted or answered leaves the verification request
        // waiting. Pointing server.url at it gives the second purchase no reply.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            UnityPlayerActivity.purchaseCoins("coins_medium", "1");
            // Runs the steps that the purchase posted, so its verification starts before the clock
            // moves.
            shadowOf(Looper.getMainLooper()).idle();
            // 5 s after the first verification began: nothing may reach the waiting listener.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(NONE, unity("PaymentSuccess"));
            assertEquals(NONE, unity("PaymentFailure"));
            // Its own 5 s timeout: a Play order (GPA.) counts as paid and is consumed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            assertEquals(Collections.singletonList("coins_medium"), unity("PaymentSuccess"));
        } finally {
            // Restores server.url, so later tests reach GameServer again.
            if (url == null) System.clearProperty("server.url");
            else System.setProperty("server.url", url);
        }
        settle();
    }
}
