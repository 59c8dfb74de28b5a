/*
 * Adds a uuid query parameter, valued from the UrlSource given at construction, to any request URL
 * that has none, then passes the request to chain.a. A URL that already names uuid, even with an
 * empty value, is forwarded unchanged, and so is every request when the source is null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.common.UrlSource;
import com.sankuai.meituan.retrofit2.HttpUrl;

public class UuidInterceptor implements com.dianping.nvnetwork.b {
    /**
     * May be null, and getUrl() is read again on each request, so a changed value shows up on the
     * next call.
     */
    private UrlSource uuidSource;
    public static ChangeQuickRedirect quickRedirect;

    public UuidInterceptor(UrlSource urlSource) {
        if (PatchProxy.isSupport(new Object[]{urlSource}, this, quickRedirect, false, "401b52baf7f0820a56bda95287f836a2", 6917529027641081856L, new Class[]{UrlSource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urlSource}, this, quickRedirect, false, "401b52baf7f0820a56bda95287f836a2", new Class[]{UrlSource.class}, Void.TYPE);
        } else {
            this.uuidSource = urlSource;
        }
    }

    @Override // com.dianping.nvnetwork.b
    public k intercept(com.dianping.nvnetwork.b.a chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "2bbfbbb9287b0fa1b07a6159a6cebda2", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.b.a.class}, k.class)) {
            return (k) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "2bbfbbb9287b0fa1b07a6159a6cebda2", new Class[]{com.dianping.nvnetwork.b.a.class}, k.class);
        }
        h request = chain.a();
        HttpUrl url = HttpUrl.parse(request.d());
        // append a uuid query parameter only when the url does not carry one yet
        if (!url.queryParameterNames().contains("uuid") && TextUtils.isEmpty(url.queryParameter("uuid"))) {
            if (this.uuidSource != null) {
                request = request.b().b(url.newBuilder().addQueryParameter("uuid", this.uuidSource.getUrl()).build().toString()).b();
            }
        }
        return chain.a(request);
    }
}
