/*
 * Sends one purchase token to the server as an "inapp" check for the given sku and turns the reply
 * into one of the three VerifyListener outcomes. The reply's data.consumptionState picks the
 * outcome. A value of 0 is valid, a missing or unreadable value stays -1 and counts as an error,
 * and any other number counts as cheating. The activity's pending MSG_VERIFY_IAP_TIMEOUT message
 * is removed first, so the timeout handler does not also report an error.
 */
package com.pelveria.game.core.two;

import com.pelveria.game.fd.two.service.PurchaseVerifyRequest;

import lib.core.json.JsonException;
import lib.core.json.JsonObject;

class ConsumeTask extends c.b.d.f.g_2<Void, Void, JsonObject> {
    final UnityPlayerActivity activity;
    final String sku;
    final String token;
    final PaymentController.VerifyListener listener;

    ConsumeTask(UnityPlayerActivity activity, String sku, String token, PaymentController.VerifyListener listener) {
        this.activity = activity;
        this.sku = sku;
        this.token = token;
        this.listener = listener;
    }

    @Override
    protected JsonObject a(Void... params) {
        PurchaseVerifyRequest purchaseVerifyRequest = new PurchaseVerifyRequest(activity);
        return purchaseVerifyRequest.fetch("inapp", sku, token);
    }

    @Override
    protected void b(JsonObject result) {
        super.b(result);
        // -1 means the server response could not be read
        int consumptionState = -1;
        if (result != null) {
            try {
                consumptionState = result.getJsonObject("data").getInt("consumptionState");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        activity.mVerifyHandler.removeMessages(UnityPlayerActivity.MSG_VERIFY_IAP_TIMEOUT);
        if (listener != null) {
            // For example, a reply with consumptionState 1 reaches onVerifyCheating carrying that
            // 1.
            if (consumptionState == 0) {
                listener.onVerifyValid(token, consumptionState);
            } else if (consumptionState == -1) {
                listener.onVerifyError(token);
            } else {
                listener.onVerifyCheating(token, consumptionState);
            }
            // Clearing the activity's listener leaves VerifyHandlerCallback nothing to call if a
            // timeout message still arrives. With a null listener, both the call and this reset
            // are skipped.
            activity.mVerifyListener = null;
        }
    }
}
