/*
 * OkHttp interceptor that adds one header to every request. The header carries a JSON object of
 * device, app, channel, network, install and launch times, locale and referrer details.
 * buildDeviceInfo gathers these from the SDK helper classes and SdkPreferences, then packs,
 * transforms and encodes the JSON into a single string.
 */
package com.pelveria.game.fd.two.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yz.common.re.ReferrerStore;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import sdk.common.util.codec.StringDecoder;
import sdk.core.util.channel.ChannelReader;
import sdk.core.util.codec.ByteEncoder;
import sdk.core.util.codec.StringCipher;
import sdk.core.util.device.DeviceHelper;
import sdk.core.util.device.DeviceUtils;
import sdk.core.util.device.SdkPreferences;

public class DeviceInfoInterceptor implements Interceptor {
    Context context;

    public DeviceInfoInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        // The original headers are copied into a fresh builder and set back, so the rebuilt
        // request starts with the same headers before the extra one is added.
        Headers.Builder builder = headers.newBuilder();
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.headers(builder.build());
        // The device info is rebuilt on every request, not cached; it is set after headers(...),
        // which replaces all headers.
        requestBuilder.header(StringDecoder.decode("WC1Qb3dlci1CeQ==", "utf8"), buildDeviceInfo(context));
        return chain.proceed(requestBuilder.build());
    }


    public static long getLaunchTime(Context context) {
        return SdkPreferences.getInstance(context).getLastSeenTime();
    }


    // 构建设备信息
    private static String buildDeviceInfo(Context context) {
        try {
            // Both keys[0] and keys[1] are read below, so a shorter array throws, and the catch
            // turns that into the value "null".
            String[] keys = DeviceHelper.getCachedIds(context);

            boolean isAbsent = TextUtils.isEmpty(keys[0]);

            JSONObject jsonObject = new JSONObject();

            String deviceID = DeviceUtils.getUdid(context);

            jsonObject.put("sv", Build.VERSION.SDK_INT); // system version
            jsonObject.put("de", Build.MODEL); // device
            jsonObject.put("ud", deviceID);
            jsonObject.put("cn", ChannelReader.getChannel(context));
            jsonObject.put("cv", DeviceUtils.getVersionName(context));
            jsonObject.put("ad", "");
            // When keys[0] is empty, the device id from DeviceUtils takes its place.
            jsonObject.put("gd", isAbsent ? DeviceUtils.getDeviceId(context) : keys[0]);
            jsonObject.put("nt", DeviceUtils.getNetworkType(context));

            jsonObject.put("it", getInstallTime(context));
            jsonObject.put("li", getLaunchTime(context));
            // The flag is sent as 1 or 0 rather than as a JSON boolean.
            jsonObject.put("hf", DeviceHelper.isFlagSet(context) ? 1 : 0);
            jsonObject.put("iv", SdkPreferences.getInstance(context).getInstallVersion());
            jsonObject.put("hl", Locale.getDefault().toString()); // language
            String referrerStr = ReferrerStore.getReferrer(context);
            // rs and ss are always present in the JSON, as an empty string when no value is found,
            // so the payload keeps the same set of keys.
            if( !TextUtils.isEmpty(referrerStr)) {
                jsonObject.put("rs", referrerStr);
            }else{
                jsonObject.put("rs", "");
            }

            // keys[0] 为空时改用 getUserIdentifier 的值
            String storeId = isAbsent ? getUserIdentifier(context) : keys[1];
            if(!TextUtils.isEmpty(storeId)){
                jsonObject.put("ss", storeId);
            }else {
                jsonObject.put("ss", "");
            }
            // The JSON text goes through DeviceHelper.pack, then StringCipher.transform with 15,
            // and the bytes of the result are encoded by ByteEncoder.
            return ByteEncoder.encode(StringCipher.transform(DeviceHelper.pack(jsonObject.toString()), 15).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while gathering the data makes the header value the literal text "null",
        // and the request still goes out.
        return "null";
    }


    static public String getUserIdentifier(Context context) {
        return SdkPreferences.getInstance(context).getInstallId();
    }

    public static long getInstallTime(Context context) {
        return SdkPreferences.getInstance(context).getFirstSeenTime();
    }
}
