// Stand-in for the maker SDK referrer sync: sends the kept referrer, posts referrer and keyword events.
package com.yz.base.ptoes;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yz.common.re.ReferrerStore;

import de.greenrobot.event.EventBus;

import sdk.core.client.ClientManager;
import sdk.core.event.model.KeywordEvent;
import sdk.core.event.model.ReferrerEvent;
import sdk.core.util.device.DeviceUtils;

public class MgBSS {
    public static void b(Context context) {
        String referrer = ReferrerStore.getReferrer(context);
        if (TextUtils.isEmpty(referrer))
            return;
        ClientManager.postNow(context, "sdk/referrer", "referrer", referrer, "udid", DeviceUtils.getUdid(context));
        EventBus.getDefault().post(new ReferrerEvent());
        String keyword = Uri.parse("http://referrer/?" + referrer).getQueryParameter("utm_term");
        if (!TextUtils.isEmpty(keyword))
            EventBus.getDefault().post(new KeywordEvent(keyword));
    }
}
