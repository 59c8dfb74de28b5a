/*
 * Sends each request to the scheme and host that EnvManager resolves for the request's own scheme
 * and host, and adds the current poiId as a query parameter. The path and the other query
 * parameters are kept.
 */
package com.sankuai.paycenter.scancode.http;

import com.erp.sankuai.envmanager.EnvManager;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String urlPrefix = url.scheme() + "://" +url.host();
        // If the resolved string is not a valid URL, a MalformedURLException is thrown, which is
        // an IOException.
        URL originLink = new URL(EnvManager.getInstance().resolveUrl(urlPrefix));
        HttpUrl rewriteUrl = request.url().newBuilder()
                .scheme(originLink.getProtocol())
                .host(originLink.getHost())
                .addQueryParameter("poiId", UserSession.getInstance().getPoiId())
                .build();
        Request.Builder builder = request.newBuilder().url(rewriteUrl);
        return chain.proceed(builder.build());
    }
}
