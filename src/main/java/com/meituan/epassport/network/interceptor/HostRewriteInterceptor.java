/*
 * Rewrites the scheme, host and optional port of each outgoing OkHttp request to a configured
 * target. The target is held in two static fields shared by all instances, so setting them in one
 * place affects every client that uses this interceptor. Before each request, updateHost may
 * replace both values: when scheme is set and is not "http", the part type from the account params
 * selects one of two fixed https hosts. Requests pass through unchanged while host or scheme is
 * empty.
 */
package com.meituan.epassport.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostRewriteInterceptor implements Interceptor {

    public static String host;
    public static String scheme;
    /**
     * Part types 10 to 13 select the alternate host in updateHost, and every other part type gets
     * the main host.
     */
    private static final int[] altHostAppTypes = new int[] { 10, 11, 12, 13};

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        updateHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
            return chain.proceed(request);
        }
        // A host set from a URL ("name:port/path", EPassportSDK.setHost) keeps its port; the path is
        // not part of the host.
        String hostName = host.indexOf('/') >= 0 ? host.substring(0, host.indexOf('/')) : host;
        // The code uses lastIndexOf and requires colon > 0. For example, "name:8080" gives host
        // "name" and port 8080, while a leading colon is not read as a port separator.
        int colon = hostName.lastIndexOf(':');
        HttpUrl.Builder urlBuilder = chain.request().url().newBuilder()
                .scheme(scheme)
                .host(colon > 0 ? hostName.substring(0, colon) : hostName);
        if (colon > 0) {
            urlBuilder.port(Integer.parseInt(hostName.substring(colon + 1)));
        }
        HttpUrl builderUrl = urlBuilder.build();
        Request newRequest =
                request.newBuilder().url(builderUrl).build();

        return chain.proceed(newRequest);
    }

    private boolean isPlainHttp() {
        return scheme == null || scheme.equals("http");
    }

    // Switches to the https host of the current part type unless the scheme is unset or plain http.
    private void updateHost() {
        if (isPlainHttp()) {
            return;
        }

        final int partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        for (int altHostAppType : altHostAppTypes) {
            if (partType == altHostAppType) {
                host = "signin-alt.example";
                scheme = "https";
                return;
            }
        }
        host = "signin-main.example";
        scheme = "https";
    }
}
