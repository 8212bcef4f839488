/*
 * Wraps one BillingClient for an activity. The constructor connects at once, and the client calls
 * back into this object for setup, purchase and consume results, each passed on to the one
 * BillingUpdatesListener. Callers should wait for onBillingReady before querying purchases, since
 * queryPurchases does nothing while the client is not ready. getConnectionState reflects the last
 * setup code until destroy ends the connection.
 */
package com.pelveria.game.fd.two.billing.manager;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the store when built and reports to its BillingUpdatesListener on the main thread.
 * A purchase flow that ends without a purchase is reported as an empty list.
 */
public class BillingManager implements BillingClient.BillingClientStateListener,
        BillingClient.PurchasesUpdatedListener, BillingClient.ConsumeResponseListener {
    public interface BillingUpdatesListener {
        void onBillingReady();

        void onConsumeFinished(String token, int code);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    /**
     * Holds the last setup response code. It is SERVICE_DISCONNECTED before setup finishes and
     * again after destroy.
     */
    private int mConnectionState = BillingClient.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        mActivity = activity;
        mBillingUpdatesListener = listener;
        // This object is the purchases listener here and the state listener for startConnection,
        // so the client must exist before the connection starts.
        mBillingClient = new BillingClient(activity, this);
        mBillingClient.startConnection(this);
    }

    /**
     * 0 once connected.
     */
    public int getConnectionState() {
        return mConnectionState;
    }

    public void queryPurchases() {
        if (mBillingClient.isReady()) {
            // The synchronous query result goes through the same listener method as purchase-flow
            // results, so the listener handles owned purchases and new ones in one place.
            mBillingUpdatesListener.onPurchasesUpdated(mBillingClient.queryPurchases("inapp"));
        }
    }

    public void querySkuDetails(String type, List<String> skus, SkuDetailsResponseListener listener) {
        mBillingClient.querySkuDetailsAsync(type, skus, listener);
    }

    /**
     * extra is the product type ("inapp").
     */
    public void launchPurchase(String sku, String extra) {
        mBillingClient.launchBillingFlow(mActivity, sku, extra);
    }

    public void consume(String token) {
        mBillingClient.consumeAsync(token, this);
    }

    public void destroy() {
        mBillingClient.endConnection();
        mConnectionState = BillingClient.SERVICE_DISCONNECTED;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // Any code is stored, so a failed setup leaves a non-OK state, but only OK notifies the
        // listener.
        mConnectionState = responseCode;
        if (responseCode == BillingClient.OK) {
            mBillingUpdatesListener.onBillingReady();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A null list or a non-OK code becomes a new empty list, so the listener never receives
        // null.
        if (responseCode != BillingClient.OK || purchases == null) {
            purchases = new ArrayList<>();
        }
        mBillingUpdatesListener.onPurchasesUpdated(purchases);
    }

    @Override
    public void onConsumeResponse(int responseCode, String purchaseToken) {
        // The listener takes the token first and then the code, the reverse of this callback's
        // order.
        mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
    }
}
