/*
 * For each request, looks up the host of its URL through HostResolver.resolveIpAddresses, reports
 * the host and the returned addresses to the CashierMonitor instance, then passes the unchanged
 * request to chain.a. The lookup and the upload run synchronously before forwarding, so their time
 * is added to every request that passes through.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.CashierMonitor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.HostResolver;
import com.sankuai.meituan.retrofit2.HttpUrl;

import java.util.List;

public class DnsUploadInterceptor implements com.dianping.nvnetwork.b {
    /**
     * Obtained once, in the constructor, from CashierMonitor.getInstance.
     */
    private com.dianping.monitor.impl.a monitor;
    public static ChangeQuickRedirect quickRedirect;

    public DnsUploadInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "f1a9f81281de235a285a5a9537ba36fd", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "f1a9f81281de235a285a5a9537ba36fd", new Class[]{Context.class}, Void.TYPE);
        } else {
            this.monitor = CashierMonitor.getInstance(context);
        }
    }

    @Override // com.dianping.nvnetwork.b
    public k intercept(com.dianping.nvnetwork.b.a chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "789b32d300d00c95b72fb90e8a5ff904", 4611686018427387904L, new Class[]{com.dianping.nvnetwork.b.a.class}, k.class)) {
            return (k) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "789b32d300d00c95b72fb90e8a5ff904", new Class[]{com.dianping.nvnetwork.b.a.class}, k.class);
        }
        h request = chain.a();
        // The request itself is never modified; only the host of its URL is read.
        String host = HttpUrl.parse(request.d()).host();
        List<String> resolveIpAddresses = HostResolver.resolveIpAddresses(host);
        this.monitor.uploadDNS(host, resolveIpAddresses);
        return chain.a(request);
    }
}
