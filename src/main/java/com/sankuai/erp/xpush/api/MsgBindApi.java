/*
 * Builds OkHttp calls that post a BindRequest as JSON to the bind and unbind endpoints under
 * ApiHostConfig's host. Both methods share one header step. They use the caller's client from
 * RequestConfig when it is set, and otherwise a lazily created shared client. The returned Call
 * has not run yet, so the caller must enqueue or execute it.
 */
package com.sankuai.erp.xpush.api;

import com.google.gson.Gson;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

public final class MsgBindApi {
    private static OkHttpClient httpClient;

    /**
     * Synchronized so that concurrent first calls create and hook only one client; the traffic
     * hook is installed before the client is stored for reuse.
     */
    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            OkHttpClient client = new OkHttpClient();
            OkHttpTrafficHook.install(client);
            httpClient = client;
        }
        return httpClient;
    }

    public static Call bind(RequestConfig config, BindRequest bindRequest) {
        Request.Builder requestBuilder = buildRequest(config);
        // buildRequest never returns null, so this guard never fires.
        if (requestBuilder == null)
            return null;
        // The path is appended with no separator, so any trailing slash has to come from the host
        // string.
        requestBuilder.url(ApiHostConfig.getApiHost() + "api/v1/msgs/bind");
        requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bindRequest)));
        return (config.okHttpClient != null)
                ? config.okHttpClient.newCall(requestBuilder.build())
                : getHttpClient().newCall(requestBuilder.build());
    }

    public static Call unbind(RequestConfig config, BindRequest bindRequest) {
        Request.Builder requestBuilder = buildRequest(config);
        if (requestBuilder == null)
            return null;
        requestBuilder.url(ApiHostConfig.getApiHost() + "api/v1/msgs/unbind");
        requestBuilder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bindRequest)));
        return (config.okHttpClient != null)
                ? config.okHttpClient.newCall(requestBuilder.build())
                : getHttpClient().newCall(requestBuilder.build());
    }

    private static Request.Builder buildRequest(RequestConfig config) {
        Request.Builder requestBuilder = new Request.Builder();
        // These headers, including the login_token cookie, are set only when no caller client is
        // given; a request built for a caller client carries none of them.
        if (config.okHttpClient == null) {
            requestBuilder.addHeader("sandbox", config.sandbox);
            requestBuilder.addHeader("appInfo", config.appInfo);
            requestBuilder.addHeader("platform", config.platform);
            requestBuilder.addHeader("version", config.version);
            requestBuilder.addHeader("poiId", config.poiId);
            requestBuilder.addHeader("Cookie", "login_token=" + config.loginToken);
        }
        return requestBuilder;
    }
}
