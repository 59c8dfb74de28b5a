/*
 * Adds a "siua" header to each request, holding MTGuard's user identification bytes turned into
 * text by UserIdentityInterceptor.bytesToString, then passes the request to chain.a. When MTGuard
 * returns null or an empty array, the request is forwarded as received. The identification is
 * fetched again on every call, with no caching.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.k;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.UserIdentityInterceptor;

public class MtGuardHeaderInterceptor implements com.dianping.nvnetwork.b {
    /**
     * Holds the application context derived from the constructor argument, so the context passed
     * in is not kept itself.
     */
    private Context appContext;
    public static ChangeQuickRedirect quickRedirect;

    public MtGuardHeaderInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "f754d31b557c5a5c727b996836cacd1e", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "f754d31b557c5a5c727b996836cacd1e", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.appContext = context.getApplicationContext();
        }
    }

    @Override // com.dianping.nvnetwork.b
    public k intercept(com.dianping.nvnetwork.b.a chain) {
        k response;
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "bcc8c6a39272513ae7ceae514a59cb17", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.b.a.class}, k.class)) {
            return (k) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "bcc8c6a39272513ae7ceae514a59cb17", new Class[]{com.dianping.nvnetwork.b.a.class}, k.class);
        }
        // attach the MTGuard user identification as the "siua" header when available
        byte[] userIdentification = MTGuard.userIdentification();
        // Null and empty arrays both skip the header, so no empty "siua" value is ever sent.
        if (userIdentification == null || userIdentification.length <= 0) {
            response = chain.a(chain.a());
        } else {
            response = chain.a(chain.a().b().a("siua", UserIdentityInterceptor.bytesToString(userIdentification)).b());
        }
        return response;
    }
}
