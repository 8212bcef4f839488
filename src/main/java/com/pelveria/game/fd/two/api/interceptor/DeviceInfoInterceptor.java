package com.pelveria.game.fd.two.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import c.b.d.f.i_2;
import c.b.d.f.k;

import com.yz.common.re.h_2;

import f.D;
import f.E;
import f.L;
import f.P;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Rebuilds each request with one extra entry whose value comes from buildDeviceInfo.
 */
public class DeviceInfoInterceptor implements E {
    Context context;

    public DeviceInfoInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public P a(E.a_2 chain) throws IOException {
        L request = chain.b();
        D headers = request.g();
        D.a_2 builder = headers.i();
        L.a_2 requestBuilder = request.f();
        // The device info is rebuilt on every request, not cached.
        requestBuilder.a(c.b.d.b.a_2.a("WC1Qb3dlci1CeQ==", "utf8"), buildDeviceInfo(context));
        requestBuilder.a(builder.a());
        L request2 = requestBuilder.a();
        return chain.a(request2);
    }


    public static long getLaunchTime(Context context) {
        return i_2.a(context).d();
    }


    // 构建设备信息
    private static String buildDeviceInfo(Context context) {
        try {
            // keys[1] is read only when keys[0] is non-empty.
            String[] keys = k.d(context);

            // When keys[0] is empty, both gd and ss fall back to other sources.
            boolean isAbsent = TextUtils.isEmpty(keys[0]);

            JSONObject jsonObject = new JSONObject();

            String deviceID = c.b.d.f.b_2.i(context);

            jsonObject.put("sv", Build.VERSION.SDK_INT); // system version
            jsonObject.put("de", Build.MODEL); // device
            jsonObject.put("ud", deviceID);
            jsonObject.put("cn", c.b.d.e.a_2.a(context));
            jsonObject.put("cv", c.b.d.f.b_2.j(context));
            jsonObject.put("ad", "");
            jsonObject.put("gd", isAbsent ? c.b.d.f.b_2.a(context) : keys[0]);
            jsonObject.put("nt", c.b.d.f.b_2.g(context));

            jsonObject.put("it", getInstallTime(context));
            jsonObject.put("li", getLaunchTime(context));
            jsonObject.put("hf", k.e(context) ? 1 : 0);
            jsonObject.put("iv", i_2.a(context).e());
            jsonObject.put("hl", Locale.getDefault().toString()); // language
            String referrerStr = h_2.a(context);
            // rs is always present; an empty or missing referrer becomes an empty string.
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
            return c.b.d.b.a_2.a(c.b.d.b.b_2.a(k.a(jsonObject.toString()), 15).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception above, such as a keys array shorter than needed, yields the literal string
        // "null".
        return "null";
    }


    static public String getUserIdentifier(Context context) {
        return i_2.a(context).g();
    }

    public static long getInstallTime(Context context) {
        return i_2.a(context).h();
    }
}
