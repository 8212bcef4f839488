/*
 * Receives billing purchase updates, sends each purchase for server verification, and reports
 * success or failure both to Unity's "PaymentController(Clone)" object and to the billing host.
 * no_ads and no_ads_unlimited_lives go through verifyAndConsume, which grants them without
 * consuming. Every other sku goes through verifyPurchase, which consumes the token and relies on
 * onConsumeFinished to map it back to its sku. Both paths skip verification when
 * UnityPlayerActivity.sVerifyEnabled is false. Both keep a record of the tokens they have sent.
 * The verify callbacks share tokenToSku and the cheating flag with this class.
 */
package com.pelveria.game.core.two;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.billing.manager.BillingCallback;
import com.pelveria.game.fd.two.billing.manager.BillingManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaymentController implements BillingManager.BillingUpdatesListener {
    public interface VerifyListener {
        void onVerifyValid(String token, int consumptionState);

        void onVerifyCheating(String token, int consumptionState);

        void onVerifyError(String token);
    }

    /**
     * Maps a token to its sku for purchases waiting on consume. It is filled by verifyPurchase or
     * BillingVerifyCallback and read in onConsumeFinished. It is created in verifyPurchase, so it
     * stays null until a purchase other than no_ads or no_ads_unlimited_lives arrives.
     */
    HashMap<String, String> tokenToSku;

    /**
     * Tokens verifyPurchase has already sent in this process. A repeated token is ignored.
     */
    private ArrayList<String> pendingTokens;
    /**
     * While set, an empty purchase update reports failure. Every success or failure report clears
     * it.
     */
    private boolean retryOnEmpty;
    /**
     * Tokens sent by verifyAndConsume, saved under iap_consumed_tokens in the player prefs so they
     * persist across restarts.
     */
    private Set<String> consumedTokens;
    /**
     * Set by the valid and cheating verdicts of the verify callbacks. While it is true, a later
     * verification error is treated as failure.
     */
    boolean cheating;

    BillingCallback billingHost;

    public PaymentController(BillingCallback billingHost) {
        this.billingHost = billingHost;
    }

    public void clearRetry() {
        this.retryOnEmpty = false;
    }

    private void verifyAndConsume(String sku, String token, String orderInfo) {
        if (!UnityPlayerActivity.sVerifyEnabled) {
            applyPurchase(sku);
            return;
        }
        SharedPreferences sp = MyApplication.instance.getPlayerPrefs();
        // The saved set is copied into a new HashSet rather than edited in place. The call that
        // loads it adds its token without a lookup, and later calls return early for a token
        // already present.
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>(sp.getStringSet("iap_consumed_tokens", new HashSet<String>()));
        } else {
            if (consumedTokens.contains(token)) {
                return;
            }
        }
        consumedTokens.add(token);
        // The whole set is written back after each add, keeping the record across restarts.
        sp.edit().putStringSet("iap_consumed_tokens", consumedTokens).apply();
        AnalyticsHelper.sendRealTimeEvents("verification", "check", sku + "@" + token + "@" + orderInfo);
        UnityPlayerActivity.sPlayerActivity.verifyIap(sku, token, new ConsumableVerifyCallback(this, sku, orderInfo));
    }

    final void applyPurchase(String sku) {
        // These two skus also call saveRemoveAds before the common success report.
        if ("no_ads_unlimited_lives".equals(sku) || "no_ads".equals(sku)) {
            UnityPlayerActivity.sPlayerActivity.saveRemoveAds();
        }
        handleSuccess(sku);
    }

    @Override
    public void onBillingReady() {
        billingHost.notifyBillingManagerReady();
    }

    @Override
    public void onConsumeFinished(String token, int code) {
        // Success needs a zero code and a token present in tokenToSku. Any other code, a null map
        // or an unknown token reports failure.
        if (code == 0) {
            if (tokenToSku != null) {
                String sku = tokenToSku.get(token);
                if (sku != null) {
                    handleSuccess(sku);
                    return;
                }
            }
        }
        notifyFailure();
    }

    public void enableRetry() {
        this.retryOnEmpty = true;
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        // A null or empty list reports failure only if enableRetry was called since the last
        // report.
        if (list == null || list.size() == 0) {
            if (retryOnEmpty) {
                notifyFailure();
            }
            return;
        }
        for (Purchase purchase : list) {
            String sku = purchase.getSku();
            String token = purchase.getPurchaseToken();
            if ("no_ads_unlimited_lives".equals(sku) || "no_ads".equals(sku)) {
                verifyAndConsume(sku, token, purchase.getOrderId());
            } else {
                verifyPurchase(sku, token, purchase.getOrderId());
            }
            // This is sent for every purchase in the list, including one the verify methods skip
            // as already sent.
            AnalyticsHelper.sendRealTimeEvents("pay", sku, purchase.getOrderId());
        }
    }

    private void handleSuccess(String sku) {
        notifySuccess(sku);
        billingHost.onPurchaseSuccess(sku);
    }

    /**
     * Like notifySuccess, this clears retryOnEmpty, so later empty updates stay silent until
     * enableRetry is called again.
     */
    public void notifyFailure() {
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentFailure", "");
        clearRetry();
    }

    public void verifyPurchase(String sku, String token, String orderInfo) {
        if (tokenToSku == null) {
            tokenToSku = new HashMap<>();
        }
        // Without verification the token is mapped and consumed at once, and the success report
        // comes from onConsumeFinished.
        if (!UnityPlayerActivity.sVerifyEnabled) {
            tokenToSku.put(token, sku);
            billingHost.getBillingManager().consume(token);
            return;
        }
        if (pendingTokens == null) {
            pendingTokens = new ArrayList<>();
        } else {
            if (pendingTokens.contains(token)) {
                return;
            }
        }
        pendingTokens.add(token);
        AnalyticsHelper.sendRealTimeEvents("verification", "check", sku + "@" + token + "@" + orderInfo);
        UnityPlayerActivity.sPlayerActivity.verifyIap(sku, token, new BillingVerifyCallback(this, sku, orderInfo));
    }

    private void notifySuccess(String sku) {
        AnalyticsHelper.sendRealTimeEvents("pay", sku, "consume");
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentSuccess", sku);
        clearRetry();
    }
}
