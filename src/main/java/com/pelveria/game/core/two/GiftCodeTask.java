package com.pelveria.game.core.two;

import com.pelveria.game.fd.two.service.CdKeyVerifyRequest;
import com.unity3d.player.UnityPlayer;

class GiftCodeTask extends c.b.d.f.g_2<Void, Void, j.a.c.e_2> {
    final UnityPlayerActivity activity;
    final String code;

    GiftCodeTask(UnityPlayerActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    protected j.a.c.e_2 a(Void... params) {
        CdKeyVerifyRequest request = new CdKeyVerifyRequest(activity);
        return request.verify(this.code);
    }

    @Override
    protected void b(j.a.c.e_2 result) {
        super.b(result);
        if (result != null) {
            UnityPlayer.UnitySendMessage("GiftCodeMonitor(Clone)", "OnGiftCodeVerificationCallback", result.toString());
        }
        else {
            UnityPlayer.UnitySendMessage("GiftCodeMonitor(Clone)", "OnGiftCodeVerificationError", "");
        }
    }
}
