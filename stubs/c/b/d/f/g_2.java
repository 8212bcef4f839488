// Stand-in for the maker's AsyncTask: a(params) on a background thread, then b(result) on the main thread.
package c.b.d.f;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class g_2<P, Pr, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected abstract R a(P... params);

    protected void b(R result) {
    }

    @SafeVarargs
    public final void executeTask(P... params) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            R result = a(params);
            main.post(() -> b(result));
        });
    }
}
