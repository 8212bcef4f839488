/*
 * OkHttp interceptor that runs each request through a RequestProcessor before sending it down the
 * chain, then runs the returned response through a ResponseProcessor before passing it back up.
 */
package com.pelveria.game.fd.two.api.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class ChainInterceptor
        implements Interceptor
{

    final CacheInterceptorBuilder.RequestProcessor requestProcessor;
    final CacheInterceptorBuilder.ResponseProcessor responseProcessor;

    ChainInterceptor(CacheInterceptorBuilder.RequestProcessor requestprocessor, CacheInterceptorBuilder.ResponseProcessor responseprocessor)
    {
        requestProcessor = requestprocessor;
        responseProcessor = responseprocessor;
    }

    @Override
    public Response intercept(Interceptor.Chain chain)
            throws IOException
    {
        Request request = chain.request();
        // proceed is called once, with the processed request; an IOException from it propagates
        // and skips response processing.
        Response response = chain.proceed(requestProcessor.processRequest(request));
        return responseProcessor.processResponse(response);
    }
}
