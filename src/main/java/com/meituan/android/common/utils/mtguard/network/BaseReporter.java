/*
 * Sends string payloads as asynchronous HTTP POSTs through a shared OkHttp client and passes the
 * outcome to an optional IResponseParser. Instances come from Builder, which requires a non-null
 * context; the constructor stores the context and parser and builds the static client.
 * report(content, contentType) reads host, port, scheme and path from MTGConfigs and calls post,
 * which enqueues the call and returns at once.
 */
package com.meituan.android.common.utils.mtguard.network;

import android.content.Context;

import com.meituan.android.common.candy.Ok3CandyInterceptor;
import com.meituan.android.common.utils.mtguard.MTGConfigs;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BaseReporter implements IMTGReport {
    protected Context mContext = null;
    private IResponseParser mParser = null;
    private static OkHttpClient mClient = null;

    /**
     * The dispatcher runs on a single-threaded executor and allows one request at a time, so
     * queued reports go out one after another. The connect, read and write timeouts all use the
     * seconds value from MTGConfigs.
     */
    private static OkHttpClient newClient(Context applicationContext) {
        int timeout = MTGConfigs.getTimeOut();
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        Dispatcher dispatcher = new Dispatcher(executorService);
        dispatcher.setMaxRequests(1);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficHook.install(builder);
        return builder.dispatcher(dispatcher)
                .addInterceptor(new Ok3CandyInterceptor(applicationContext))
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    protected BaseReporter(Builder builder) {
        mContext = builder.context;
        mParser = builder.parser;
        // Each construction replaces the static client, so all instances share whichever client
        // was built last.
        mClient = newClient(mContext);
    }

    /**
     * This single-argument form sends nothing and always returns false.
     */
    public boolean report(final String content) {
        return false;
    }

    public boolean report(final String content, MTGContentType contentType) {
        // Null content is logged through MTGuardLog.error and yields false without any request
        // being made.
        if (content == null) {
            MTGuardLog.error(new NullPointerException("report failed, content is null"));
            return false;
        }
        return post(MTGConfigs.getHost(), MTGConfigs.getPort(), MTGConfigs.getScheme(), MTGConfigs.getPath(), contentType, content, mParser);
    }


    @Override
    public boolean post(String host, int port, String scheme, String path, MTGContentType contentType, String content, IResponseParser parser) {
        OkHttpClient client = mClient;
        final String mediaType = MTGConfigs.getContentType(contentType);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), content);
        // addPathSegments splits path on slashes, so a path such as a/b becomes two segments.
        HttpUrl httpUrl = new HttpUrl.Builder().scheme(scheme).port(port).host(host).addPathSegments(path).build();
        Call call = client.newCall(new Request.Builder().url(httpUrl).addHeader("Content-Type", mediaType).post(requestBody).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call failedCall, IOException e) {
                if (parser != null) {
                    parser.onError(failedCall, e);
                }
                call.cancel();

            }

            @Override
            public void onResponse(Call responseCall, Response response) {
                if (parser != null) {
                    // For a non-success status the parser gets onError and then also onResponse
                    // for the same response.
                    if (!response.isSuccessful()) {
                        parser.onError(responseCall, new IOException("Unexpected code " + response));
                    }
                    parser.onResponse(response);
                }
                call.cancel();
            }
        });
        // True means only that the call was enqueued; the real outcome reaches the parser later,
        // on the dispatcher thread.
        return true;
    }

    public static class Builder {
        IResponseParser parser = null;
        Context context = null;

        protected Builder addResponseParser(IResponseParser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * A null context is rejected here, before any client is built from it.
         */
        protected Builder addContext(Context context) {
            if (context == null) {
                throw new NullPointerException("context == null");
            }
            this.context = context;
            return this;
        }

        protected BaseReporter build() {
            return new BaseReporter(this);
        }
    }

}
