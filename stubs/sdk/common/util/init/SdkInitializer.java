// Stand-in for the maker's SDK initializer: refreshes the SDK's server config, then calls back.
package sdk.common.util.init;

import android.content.Context;

import sdk.core.client.ClientManager;
import sdk.core.util.device.DeviceUtils;

public class SdkInitializer {
    public static void init(Context context, DeviceUtils.InitCallback callback) {
        ClientManager.getInstance(context).refresh(callback::onComplete);
    }
}
