/*
 * Gathers device, app and install details into one JSON object and returns it as an encoded
 * string. The three getters read first-seen time, last-seen time and install id from
 * SdkPreferences. buildDeviceInfo combines them with cached ids from DeviceHelper, DeviceUtils
 * lookups, the channel, the referrer and any user-group tags from AnalyticsHelper. The JSON text
 * then goes through DeviceHelper.pack, StringCipher.transform with argument 15 and
 * ByteEncoder.encode, in that order.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.yz.common.re.ReferrerStore;

import java.util.Locale;

import org.json.JSONObject;

import sdk.core.util.channel.ChannelReader;
import sdk.core.util.codec.ByteEncoder;
import sdk.core.util.codec.StringCipher;
import sdk.core.util.device.DeviceHelper;
import sdk.core.util.device.DeviceUtils;
import sdk.core.util.device.SdkPreferences;

public class DeviceInfo {

    public static long getFirstSeenTime(Context context) {
        return SdkPreferences.getInstance(context).getFirstSeenTime();
    }

    public static long getLastSeenTime(Context context) {
        return SdkPreferences.getInstance(context).getLastSeenTime();
    }

    public static String getInstallId(Context context) {
        return SdkPreferences.getInstance(context).getInstallId();
    }

    public static String buildDeviceInfo(Context context) {
        try {
            // The cached pair holds an id at index 0 and a second value at index 1. An empty index
            // 0 switches both "gd" and "ss" to fresh lookups. Example: cached {"a","b"} gives gd
            // "a", ad "" and ss "b". Cached {"", x} takes gd from getDeviceId and ss from the
            // install id, ignoring x.
            String[] id = DeviceHelper.getCachedIds(context);
            boolean isAbsent = TextUtils.isEmpty(id[0]);
            String imie = isAbsent ? DeviceUtils.getDeviceId(context) : id[0];
            JSONObject object = new JSONObject();
            String udid = DeviceUtils.getUdid(context);
            object.put("sv", Build.VERSION.SDK_INT);
            object.put("de", Build.MODEL);
            object.put("ud", udid);
            object.put("cn", ChannelReader.getChannel(context));
            object.put("cv", DeviceUtils.getVersionName(context));
            // The Android id is sent only when no device id was found, so at most one of "ad" and
            // "gd" is non-empty.
            object.put("ad", TextUtils.isEmpty(imie) ? DeviceUtils.getAndroidId(context) : "");
            object.put("gd", imie);
            object.put("nt", DeviceUtils.getNetworkType(context));
            object.put("it", getFirstSeenTime(context));
            object.put("li", getLastSeenTime(context));
            object.put("hf", DeviceHelper.isFlagSet(context) ? 1 : 0);
            object.put("iv", SdkPreferences.getInstance(context).getInstallVersion());
            object.put("hl", Locale.getDefault().toString());
            // A missing referrer or second id is written as "", so the "rs" and "ss" keys are
            // always present.
            String referSource = ReferrerStore.getReferrer(context);
            if (!TextUtils.isEmpty(referSource)) {
                object.put("rs", referSource);
            } else {
                object.put("rs", "");
            }
            String simSerialNumber = isAbsent ? getInstallId(context) : id[1];
            if (!TextUtils.isEmpty(simSerialNumber)) {
                object.put("ss", simSerialNumber);
            } else {
                object.put("ss", "");
            }
            // Tags are added only when the shared user-group value is non-null and non-empty;
            // otherwise the key is left out.
            if (AnalyticsHelper.mUserGroupJson != null && AnalyticsHelper.mUserGroupJson.length() > 0) {
                object.put("tags", AnalyticsHelper.mUserGroupJson);
            }
            return ByteEncoder.encode(StringCipher.transform(DeviceHelper.pack(object.toString()), 15).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during collection or encoding yields the four-character string "null",
            // not a Java null, so callers must compare text.
            return "null";
        }
    }
}
