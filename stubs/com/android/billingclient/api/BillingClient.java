// Stand-in for the Play Billing client: a small local store; a purchase ends unpaid unless a test made the store pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    public interface BillingClientStateListener {
        void onBillingSetupFinished(int responseCode);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(int responseCode, String purchaseToken);
    }

    private static final Map<String, String> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("no_ads", "$2.99");
        PRICES.put("no_ads_unlimited_lives", "$4.99");
        PRICES.put("coins_small", "$0.99");
        PRICES.put("coins_medium", "$4.99");
        PRICES.put("coins_large", "$9.99");
    }

    /** Paid and not yet consumed, as the store keeps them for the account. */
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());
    private static volatile boolean payForTests;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean connected;

    /** Test-only: whether the purchase flow is paid (false, unpaid, unless a test says so). */
    public static void setPayForTests(boolean pay) {
        payForTests = pay;
    }

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Always connects at once with OK, without reaching Play.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        post(() -> stateListener.onBillingSetupFinished(OK));
    }

    public boolean isReady() {
        return connected;
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * Ignores skuType and returns every unconsumed purchase in the static list that all clients
     * share; the library returns only purchases of the requested type.
     */
    public List<Purchase> queryPurchases(String skuType) {
        synchronized (owned) {
            return new ArrayList<>(owned);
        }
    }

    public void querySkuDetailsAsync(String skuType, List<String> skus, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            if (PRICES.containsKey(sku)) {
                details.add(new SkuDetails(sku, PRICES.get(sku)));
            }
        }
        post(() -> detailsListener.onSkuDetailsResponse(OK, details));
    }

    /**
     * Always returns OK, even when not connected, where the library answers SERVICE_DISCONNECTED;
     * the outcome arrives only through the listener.
     */
    public int launchBillingFlow(Activity activity, String sku, String skuType) {
        if (!PRICES.containsKey(sku)) {
            post(() -> listener.onPurchasesUpdated(ITEM_UNAVAILABLE, null));
        } else if (!payForTests) {
            post(() -> listener.onPurchasesUpdated(USER_CANCELED, null));
        } else {
            String token = UUID.randomUUID().toString();
            final Purchase purchase = new Purchase(sku, token, "GPA." + token.substring(0, 8));
            owned.add(purchase);
            post(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(purchase)));
        }
        return OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        synchronized (owned) {
            owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
        }
        post(() -> consumeListener.onConsumeResponse(OK, purchaseToken));
    }

    /** Answers on the main thread while connected. */
    private void post(final Runnable answer) {
        main.post(() -> {
            if (connected) {
                answer.run();
            }
        });
    }
}
