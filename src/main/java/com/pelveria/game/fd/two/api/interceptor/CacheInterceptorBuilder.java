package com.pelveria.game.fd.two.api.interceptor;

import f.E;
import f.I;
import f.L;
import f.P;
import f.h_2;

import java.util.concurrent.TimeUnit;

public class CacheInterceptorBuilder
{
    public static interface MaxAgeProvider
    {

        public abstract long getMaxAge();
    }

    public static interface NetworkCondition
    {

        public abstract boolean isCacheable();
    }


    private I.a_2 builder;
    private NetworkCondition condition;
    private MaxAgeProvider maxAgeSource;
    private long maxAgeValue;
    private TimeUnit timeUnit;

    private CacheInterceptorBuilder(I.a_2 a)
    {
        builder = a;
    }

    public static CacheInterceptorBuilder create(I.a_2 a)
    {
        return new CacheInterceptorBuilder(a);
    }

    private static E chain(RequestProcessor requestprocessor, ResponseProcessor responseprocessor)
    {
        return new ChainInterceptor(requestprocessor, responseprocessor);
    }

    public I.a_2 build()
    {
        // With nothing configured, the builder is returned untouched and no interceptor is added.
        if (condition == null && timeUnit == null && maxAgeSource == null)
        {
            return builder;
        }
        // A time unit from setMaxAge replaces any max-age source with one converting to seconds.
        if (timeUnit != null)
        {
            maxAgeSource = new MaxAgeSeconds(maxAgeValue, timeUnit);
        }
        Object obj;
        RequestProcessor requestprocessor;
        ResponseProcessor responseprocessor;
        if (maxAgeSource != null)
        {
            responseprocessor = new CacheResponseProcessor((MaxAgeProvider) maxAgeSource);
        } else
        {
            responseprocessor = new ResponseProcessor();
        }
        if (condition != null)
        {
            requestprocessor = new CacheRequestProcessor(condition);
        } else
        {
            requestprocessor =new RequestProcessor();
        }
        obj = chain(requestprocessor, responseprocessor);
        // The same interceptor is always registered through b, and also through a only when a
        // condition is set.
        builder.b(((E) (obj)));
        if (condition != null)
        {
            builder.a(((E) (obj)));
        }
        return builder;
    }

    public CacheInterceptorBuilder setCondition(NetworkCondition networkcondition)
    {
        condition = networkcondition;
        return this;
    }

    /**
     * Clears any prior max-age source; for example, 2 MINUTES later yields max-age=120.
     */
    public CacheInterceptorBuilder setMaxAge(long l, TimeUnit timeunit)
    {
        maxAgeSource = null;
        maxAgeValue = l;
        timeUnit = timeunit;
        return this;
    }

    static class RequestProcessor
    {

        public L processRequest(L l)
        {
            return l;
        }

    }

    private static class CacheRequestProcessor extends RequestProcessor
    {

        private NetworkCondition condition;

        private CacheRequestProcessor(NetworkCondition networkcondition)
        {
            super();
            condition = networkcondition;
        }

        @Override
        public L processRequest(L l)
        {
            L.a_2 builder = l.f();
            // Only a request whose condition reports not cacheable gets h_2.b; the rest are
            // rebuilt unchanged.
            if (!condition.isCacheable())
            {
                builder.a(h_2.b);
            }
            return builder.a();
        }
    }

    static class ResponseProcessor
    {

        public P processResponse(P p)
        {
            return p;
        }
    }



    private static class CacheResponseProcessor extends ResponseProcessor
    {

        private MaxAgeProvider maxAgeSource;

        private CacheResponseProcessor(MaxAgeProvider maxageprovider)
        {
            super();
            maxAgeSource = maxageprovider;
        }

        @Override
        public P processResponse(P p)
        {
            P.a_2 builder = p.s();
            builder.b("Pragma");
            builder.b("Cache-Control");
            // The max-age is read from the provider on every response, in seconds.
            builder.b("Cache-Control", (new StringBuilder()).append("max-age=").append(maxAgeSource.getMaxAge()).toString());
            return builder.a();
        }
    }

    private static class MaxAgeSeconds
            implements MaxAgeProvider
    {

        private long duration;
        private TimeUnit timeUnit;

        @Override
        public long getMaxAge()
        {
            // toSeconds truncates: 1500 MILLISECONDS gives 1, and huge values saturate at
            // Long.MAX_VALUE.
            return timeUnit.toSeconds(duration);
        }

        private MaxAgeSeconds(long l, TimeUnit timeunit)
        {
            timeUnit = timeunit;
            duration = l;
        }

    }
}
