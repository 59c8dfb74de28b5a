package com.meituan.android.common.candy;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * OkHttp 2 network interceptor that runs each request through candy ({@link CandyUtils}).
 */
public class OkCandyInterceptor implements Interceptor {
    private final Context context;
    /**
     * Ver1_1 unless setVersion is called.
     */
    private CandyVersion version = CandyVersion.Ver1_1;

    public OkCandyInterceptor(Context context) {
        // Only the application context is kept, so an Activity passed in is not held for the
        // interceptor's lifetime.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setVersion(CandyVersion version) {
        this.version = version;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> extraHeaders = new HashMap<>();
        URI uri = request.uri();
        URI candyUri;
        // Every method other than GET takes the "other" path, with a null body.
        if ("GET".equalsIgnoreCase(request.method())) {
            candyUri = CandyUtils.candyProcessorGet(context, uri, request.header("User-Agent"), request.header("Content-Type"), extraHeaders);
        } else {
            candyUri = CandyUtils.candyProcessorOther(context, uri, null, request.header("User-Agent"), request.header("Content-Type"), extraHeaders, request.method(), null);
        }
        // Nothing to change: the request proceeds as is, without a rebuild.
        if (candyUri == null && extraHeaders.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        if (candyUri != null) {
            builder.url(candyUri.toURL());
        }
        for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            // header() replaces an existing header of the same name instead of adding a duplicate.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
