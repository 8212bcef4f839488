package com.pelveria.game.fd.two.api.interceptor;

import f.E;
import f.L;
import f.P;

import java.io.IOException;

final class ChainInterceptor
        implements E
{

    final CacheInterceptorBuilder.RequestProcessor requestProcessor;
    final CacheInterceptorBuilder.ResponseProcessor responseProcessor;

    ChainInterceptor(CacheInterceptorBuilder.RequestProcessor requestprocessor, CacheInterceptorBuilder.ResponseProcessor responseprocessor)
    {
        requestProcessor = requestprocessor;
        responseProcessor = responseprocessor;
    }

    @Override
    public P a(E.a_2 chain)
            throws IOException
    {
        // The request processor runs before the call proceeds and the response processor after it
        // returns; base processors pass both through unchanged.
        L l = chain.b();
        P p = chain.a(requestProcessor.processRequest(l));
        return responseProcessor.processResponse(p);
    }
}
