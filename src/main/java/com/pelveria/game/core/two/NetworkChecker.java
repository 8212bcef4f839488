/*
 * Tells the cache interceptor built in createHttpClient whether a network is usable. isCacheable
 * returns true only when an active network exists and reports itself available, and false when
 * none is active. It reaches the connectivity service through MyApplication.instance.
 */
package com.pelveria.game.core.two;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelveria.game.fd.two.api.interceptor.CacheInterceptorBuilder;

final class NetworkChecker implements CacheInterceptorBuilder.NetworkCondition {
    @Override
    public boolean isCacheable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable();
    }
}
