// Stand-in for the ad network: its ad cache (ads by slot id, used-up ads) and plain load/show.
package c.b.a.e;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.device.info.AppInfo;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    /** Revenue of one shown ad (USD); a test may set it. */
    public static double revenue = 0.01;
    public final Map<Integer, List<c.b.a.e.a.b_2>> b = new ConcurrentHashMap<>();
    private final Set<c.b.a.e.d.b_2> used = ConcurrentHashMap.newKeySet();
    private final Map<Integer, c.b.a.e.d.b_2> shown = new ConcurrentHashMap<>();

    public static a_2 a() {
        return INSTANCE;
    }

    /** A ready ad for the id, or null. */
    public c.b.a.e.a.b_2 a(int id) {
        List<c.b.a.e.a.b_2> list = b.get(id);
        if (list != null)
            for (c.b.a.e.a.b_2 cached : list)
                if (!a(cached.e))
                    return cached;
        return null;
    }

    /** Whether the ad is used up (shown). */
    public boolean a(c.b.a.e.d.b_2 ad) {
        return used.contains(ad);
    }

    /** Loads an ad for the id; the listener hears loaded, or failed when the network is off, on the main thread. */
    public void load(Context context, int id, c.b.a.e.c.b_2 listener) {
        if (!AppInfo.isNetworkAvailable(context)) {
            onMain(() -> listener.a(1));
            return;
        }
        c.b.a.e.d.b_2 ad = new c.b.a.e.d.b_2(id, listener);
        b.computeIfAbsent(id, key -> new CopyOnWriteArrayList<>()).add(new c.b.a.e.a.b_2(ad));
        onMain(() -> listener.a(new c.b.a.e.a.a_2(ad)));
    }

    /** Shows a ready ad for the id: used up, its listener hears shown (full-screen: rewarded, closed), revenue posted. */
    public boolean show(int id, boolean fullScreen) {
        c.b.a.e.a.b_2 cached = a(id);
        if (cached == null)
            return false;
        c.b.a.e.d.b_2 ad = cached.e;
        used.add(ad);
        shown.put(id, ad);
        onMain(() -> {
            ad.listener.b(ad);
            if (fullScreen) {
                ad.listener.a();
                ad.listener.b();
            }
            EventBus.getDefault().post(new c.b.a.a.a_2(revenue));
        });
        return true;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Test/host hook: the user clicks the ad last shown for the id. */
    public void click(int id) {
        c.b.a.e.d.b_2 ad = shown.get(id);
        if (ad != null)
            onMain(() -> ad.listener.a(ad));
    }
}
