/*
 * Adds cache handling to an OkHttp client builder. Callers may set a NetworkCondition and a max
 * age; build() then turns them into a request processor and a response processor joined in one
 * ChainInterceptor. The request side can force cached responses, and the response side rewrites
 * Cache-Control to a max-age in seconds. With neither setting, build returns the builder
 * untouched.
 */
package com.pelveria.game.fd.two.api.interceptor;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

public class CacheInterceptorBuilder
{
    /**
     * Supplies the number of seconds written as max-age into each rewritten response.
     */
    public static interface MaxAgeProvider
    {

        public abstract long getMaxAge();
    }

    public static interface NetworkCondition
    {

        /**
         * Asked once for each request as it passes the interceptor, so the answer can differ from
         * one request to the next.
         */
        public abstract boolean isCacheable();
    }


    private OkHttpClient.Builder builder;
    private NetworkCondition condition;
    private MaxAgeProvider maxAgeSource;
    /**
     * The pending setMaxAge value; build reads it only when timeUnit is non-null.
     */
    private long maxAgeValue;
    private TimeUnit timeUnit;

    private CacheInterceptorBuilder(OkHttpClient.Builder builder)
    {
        this.builder = builder;
    }

    public static CacheInterceptorBuilder create(OkHttpClient.Builder builder)
    {
        return new CacheInterceptorBuilder(builder);
    }

    private static Interceptor chain(RequestProcessor requestprocessor, ResponseProcessor responseprocessor)
    {
        return new ChainInterceptor(requestprocessor, responseprocessor);
    }

    public OkHttpClient.Builder build()
    {
        // maxAgeSource is assigned only in setMaxAge, which sets it to null, and in build, so this
        // check in effect asks whether setCondition or setMaxAge has been called.
        if (condition == null && timeUnit == null && maxAgeSource == null)
        {
            return builder;
        }
        if (timeUnit != null)
        {
            // For setMaxAge(5, TimeUnit.MINUTES), this creates a provider whose getMaxAge returns
            // 300.
            maxAgeSource = new MaxAgeSeconds(maxAgeValue, timeUnit);
        }
        RequestProcessor requestprocessor;
        ResponseProcessor responseprocessor;
        if (maxAgeSource != null)
        {
            // Without a max age, responses pass through the base processor unchanged.
            responseprocessor = new CacheResponseProcessor(maxAgeSource);
        } else
        {
            responseprocessor = new ResponseProcessor();
        }
        if (condition != null)
        {
            requestprocessor = new CacheRequestProcessor(condition);
        } else
        {
            // Without a condition, requests pass through the base processor unchanged.
            requestprocessor =new RequestProcessor();
        }
        Interceptor interceptor = chain(requestprocessor, responseprocessor);
        // The same interceptor is always registered as a network interceptor, and also as an
        // application interceptor only when a condition is set.
        builder.addNetworkInterceptor(interceptor);
        if (condition != null)
        {
            builder.addInterceptor(interceptor);
        }
        return builder;
    }

    public CacheInterceptorBuilder setCondition(NetworkCondition networkcondition)
    {
        condition = networkcondition;
        return this;
    }

    /**
     * Clears any provider made by an earlier build, so the new value and unit take effect on the
     * next build.
     */
    public CacheInterceptorBuilder setMaxAge(long maxAge, TimeUnit timeUnit)
    {
        maxAgeSource = null;
        maxAgeValue = maxAge;
        this.timeUnit = timeUnit;
        return this;
    }

    /**
     * Default request step, used when no condition is set: it returns the request as given.
     */
    static class RequestProcessor
    {

        public Request processRequest(Request request)
        {
            return request;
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
        public Request processRequest(Request request)
        {
            Request.Builder builder = request.newBuilder();
            // Only a request whose condition reports not cacheable gets FORCE_CACHE; the rest are
            // rebuilt unchanged.
            if (!condition.isCacheable())
            {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }
            return builder.build();
        }
    }

    /**
     * Default response step, used when no max age is set: it returns the response as given.
     */
    static class ResponseProcessor
    {

        public Response processResponse(Response response)
        {
            return response;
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
        public Response processResponse(Response response)
        {
            Response.Builder builder = response.newBuilder();
            builder.removeHeader("Pragma");
            builder.removeHeader("Cache-Control");
            builder.header("Cache-Control", "max-age=" + maxAgeSource.getMaxAge());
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
            // TimeUnit.toSeconds truncates, so 1500 ms gives 1 and 999 ms gives 0.
            return timeUnit.toSeconds(duration);
        }

        private MaxAgeSeconds(long duration, TimeUnit timeUnit)
        {
            this.timeUnit = timeUnit;
            this.duration = duration;
        }

    }
}
