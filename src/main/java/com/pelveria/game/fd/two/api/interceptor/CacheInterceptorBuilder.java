package com.pelveria.game.fd.two.api.interceptor;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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


    private OkHttpClient.Builder builder;
    private NetworkCondition condition;
    private MaxAgeProvider maxAgeSource;
    private long maxAgeValue;
    private TimeUnit timeUnit;

    private CacheInterceptorBuilder(OkHttpClient.Builder a)
    {
        builder = a;
    }

    public static CacheInterceptorBuilder create(OkHttpClient.Builder a)
    {
        return new CacheInterceptorBuilder(a);
    }

    private static Interceptor chain(RequestProcessor requestprocessor, ResponseProcessor responseprocessor)
    {
        return new ChainInterceptor(requestprocessor, responseprocessor);
    }

    public OkHttpClient.Builder build()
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
        // The same interceptor is always registered as a network interceptor, and also as an
        // application interceptor only when a condition is set.
        builder.addNetworkInterceptor(((Interceptor) (obj)));
        if (condition != null)
        {
            builder.addInterceptor(((Interceptor) (obj)));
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

        public Request processRequest(Request l)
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
        public Request processRequest(Request l)
        {
            Request.Builder builder = l.newBuilder();
            // Only a request whose condition reports not cacheable gets FORCE_CACHE; the rest are
            // rebuilt unchanged.
            if (!condition.isCacheable())
            {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }
            return builder.build();
        }
    }

    static class ResponseProcessor
    {

        public Response processResponse(Response p)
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
        public Response processResponse(Response p)
        {
            Response.Builder builder = p.newBuilder();
            builder.removeHeader("Pragma");
            builder.removeHeader("Cache-Control");
            // The max-age is read from the provider on every response, in seconds.
            builder.header("Cache-Control", (new StringBuilder()).append("max-age=").append(maxAgeSource.getMaxAge()).toString());
            return builder.build();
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
