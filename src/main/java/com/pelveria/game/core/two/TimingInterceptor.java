/*
 * Passes each request unchanged down the OkHttp chain and returns its response as is. An
 * IOException from proceed reaches the caller.
 */
package com.pelveria.game.core.two;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        System.nanoTime();
        Response response = chain.proceed(request);
        System.nanoTime();

        return response;
    }
}
