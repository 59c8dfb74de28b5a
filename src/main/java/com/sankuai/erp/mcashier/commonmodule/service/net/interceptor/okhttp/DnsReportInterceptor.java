/*
 * Resolves the host of each outgoing OkHttp request to its IP addresses, then hands the host and
 * that address list to the monitor from CashierMonitor. The request itself then continues
 * unchanged. The monitor is fetched once in the constructor and reused for every request. The
 * report is made before chain.proceed, so it happens even when the request later fails.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import android.content.Context;

import com.dianping.monitor.impl.a;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.CashierMonitor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.HostResolver;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * 用于解析DNS并上报
 */
public class DnsReportInterceptor implements Interceptor {
    /**
     * Checked at the top of each method: when PatchProxy reports a patch for that method, the call
     * goes to the patch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private a monitor;
    public DnsReportInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ffeab09bd661a96a1592289714749d14", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ffeab09bd661a96a1592289714749d14", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Only set on the unpatched path, and intercept relies on it being set here.
            monitor = CashierMonitor.getInstance(context);
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "a7e4052d4452bfe469cc5e6ba9e7a140", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "a7e4052d4452bfe469cc5e6ba9e7a140", new Class[]{Interceptor.Chain.class}, Response.class);
        }
        Request request = chain.request();

        String domain = request.httpUrl().host();
        // Uses the host alone, so requests to different paths on one host each trigger their own
        // resolution and report.
        List<String> ipAddresses = HostResolver.resolveIpAddresses(domain);
        // 上报domain和对应的IP地址
        monitor.uploadDNS(domain, ipAddresses);

        return chain.proceed(request);
    }
}
