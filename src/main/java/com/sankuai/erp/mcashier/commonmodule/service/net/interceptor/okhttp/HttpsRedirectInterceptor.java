/*
 * Rewrites requests to the single host api.cashier.example from http to https before passing them
 * on. Requests to any other host, or requests already using https, go through untouched. The class
 * holds no state beyond the patch hook.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 指定host的请求强制转换为https
 *
 */
public class HttpsRedirectInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpsRedirectInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80e503f39683236db93066a81f27884e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80e503f39683236db93066a81f27884e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "363f376e88b5e121cdc69a45f4b93cd8", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "363f376e88b5e121cdc69a45f4b93cd8", new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request = chain.request();
        // 非https的请求将url的http协议替换为https
        if ("api.cashier.example".equals(request.url().getHost()) && !"https".equals(request.uri().getScheme())) {
            String url = chain.request().urlString().replaceFirst("http", "https");
            request = request.newBuilder().url(url).build();
        }
        // 发送请求
        return chain.proceed(request);
    }
}
