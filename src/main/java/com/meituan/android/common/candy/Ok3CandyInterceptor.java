package com.meituan.android.common.candy;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 3 interceptor that runs each request through candy ({@link CandyUtils}).
 */
public class Ok3CandyInterceptor implements Interceptor {
    private final Context context;

    public Ok3CandyInterceptor(Context context) {
        // Only the application context is kept, so an Activity passed in is not held for the
        // interceptor's lifetime.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> extraHeaders = new HashMap<>();
        URI uri = request.url().uri();
        URI candyUri;
        // Every method other than GET takes the "other" path, and no body is passed.
        if ("GET".equalsIgnoreCase(request.method())) {
            candyUri = CandyUtils.candyProcessorGet(context, uri, request.header("User-Agent"), request.header("Content-Type"), extraHeaders);
        } else {
            candyUri = CandyUtils.candyProcessorOther(context, uri, null, request.header("User-Agent"), request.header("Content-Type"), extraHeaders, request.method(), null);
        }
        // With nothing to change, the original request goes on without being rebuilt.
        if (candyUri == null && extraHeaders.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        if (candyUri != null) {
            // toURL can throw MalformedURLException, an IOException, which leaves intercept.
            builder.url(candyUri.toURL());
        }
        for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            // header() replaces any existing header of the same name rather than adding a second
            // one.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
