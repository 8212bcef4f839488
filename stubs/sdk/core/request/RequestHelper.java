// Stand-in for the maker's request helper: the device header, the user token and the client info.
package sdk.core.request;

import android.content.Context;

import com.pelveria.game.fd.two.service.DeviceInfo;

import sdk.core.util.device.SdkPreferences;

public class RequestHelper {
    /** The device header value (DeviceInfo.buildDeviceInfo); extra is not used here. */
    public static String getHttpHeader(Context context, String extra) {
        return DeviceInfo.buildDeviceInfo(context);
    }

    /** The SDK's token for this user: its install id. */
    public static String getUserToken(Context context) {
        return SdkPreferences.getInstance(context).getInstallId();
    }

    public static String getClientInfo(Context context) {
        return getHttpHeader(context, null);
    }
}
