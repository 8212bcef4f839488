package com.pelveria.game.core.two;

import com.pelveria.game.fd.two.service.PurchaseVerifyRequest;

class ConsumeTask extends c.b.d.f.g_2<Void, Void, j.a.c.e_2> {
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
    protected j.a.c.e_2 a(Void... params) {
        PurchaseVerifyRequest purchaseVerifyRequest = new PurchaseVerifyRequest(activity);
        return purchaseVerifyRequest.verify(sku, token);
    }

    @Override
    protected void b(j.a.c.e_2 result) {
        super.b(result);
        // -1 means the server response could not be read
        int consumptionState = -1;
        if (result != null) {
            try {
                consumptionState = result.d("data").c("consumptionState");
            } catch (j.a.c.c_2 e) {
                e.printStackTrace();
            }
        }
        activity.mVerifyHandler.removeMessages(5000);
        if (listener != null) {
            if (consumptionState == 0) {
                listener.onVerifyValid(token, consumptionState);
            } else if (consumptionState == -1) {
                listener.onVerifyError(token);
            } else {
                listener.onVerifyCheating(token, consumptionState);
            }
            activity.mVerifyListener = null;
        }
    }
}
