// Stand-in for the maker's device helper: the id pair the SDK keeps, its flag, and the packing of the device payload.
package sdk.core.util.device;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceHelper {
    /** The cached device id and serial; empty strings when the SDK keeps none. */
    public static String[] getCachedIds(Context context) {
        SharedPreferences prefs = prefs(context);
        return new String[]{prefs.getString("cached_device_id", ""), prefs.getString("cached_serial", "")};
    }

    public static boolean isFlagSet(Context context) {
        return prefs(context).getBoolean("flag", false);
    }

    /** Packs the payload into 7-bit text: characters past ASCII become JSON escapes. */
    public static String pack(String payload) {
        StringBuilder packed = new StringBuilder();
        for (char c : payload.toCharArray())
            packed.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return packed.toString();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    }
}
