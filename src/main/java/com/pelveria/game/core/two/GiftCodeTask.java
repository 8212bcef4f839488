/*
 * Checks a gift code with the server through CdKeyVerifyRequest and passes the outcome to the
 * Unity object "GiftCodeMonitor(Clone)". A non-null JSON reply is sent whole, as text, to
 * OnGiftCodeVerificationCallback. A null reply calls OnGiftCodeVerificationError with an empty
 * string.
 */
package com.pelveria.game.core.two;

import com.pelveria.game.fd.two.service.CdKeyVerifyRequest;
import com.unity3d.player.UnityPlayer;

import lib.core.json.JsonObject;

class GiftCodeTask extends c.b.d.f.g_2<Void, Void, JsonObject> {
    final UnityPlayerActivity activity;
    final String code;

    GiftCodeTask(UnityPlayerActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected JsonObject a(Void... params) {
        CdKeyVerifyRequest request = new CdKeyVerifyRequest(activity);
        return request.fetch(this.code);
    }

    @Override
    protected void b(JsonObject result) {
        super.b(result);
        if (result != null) {
            UnityPlayer.UnitySendMessage("GiftCodeMonitor(Clone)", "OnGiftCodeVerificationCallback", result.toString());
        }
        else {
            UnityPlayer.UnitySendMessage("GiftCodeMonitor(Clone)", "OnGiftCodeVerificationError", "");
        }
    }
}
