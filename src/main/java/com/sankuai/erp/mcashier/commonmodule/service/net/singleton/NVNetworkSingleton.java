/*
 * Builds the f value that CallFactorySingleton passes to NVNetworkCallFactory.create. A
 * LazySingleton's create() takes the Application from ResourceUtils and makes a builder for it. It
 * passes six interceptors through the builder's chained a calls and returns the final a() result.
 * getNVNetwork hands out the holder's get().
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.singleton;

import android.app.Application;

import com.dianping.nvnetwork.f;
import com.meituan.android.common.holmes.network.NVHolmesInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork.CandyUrlInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork.DnsUploadInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork.MtGuardHeaderInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork.ResponseDecodeInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.nvnetwork.UuidInterceptor;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class NVNetworkSingleton {
    public static ChangeQuickRedirect patchRedirect;

    private static LazySingleton<f> networkSingleton;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "865328dc279428d014b184606f74c74e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "865328dc279428d014b184606f74c74e", new Class[0], Void.TYPE);
        } else {
            // Assigned only when no patch redirect claims the static initializer.
            networkSingleton = new LazySingleton<f>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton
                public f create() {
                    return createNetwork();
                }

                public f createNetwork() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "da61943a7744db68a6e49c2ef5dd4344", 4611686018427387904L, new Class[0], f.class)) {
                        return (f) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "da61943a7744db68a6e49c2ef5dd4344", new Class[0], f.class);
                    }
                    // The Application is fetched once and shared by the builder and by the three
                    // interceptors that take it: DnsUploadInterceptor, MtGuardHeaderInterceptor
                    // and CandyUrlInterceptor.
                    Application application = ResourceUtils.getApplication();
                    com.dianping.nvnetwork.c.a builder = new com.dianping.nvnetwork.c.a(application);
                    com.meituan.metrics.traffic.reflection.e.a(builder);
                    // The chain receives, in this order, NVHolmesInterceptor,
                    // ResponseDecodeInterceptor, DnsUploadInterceptor, UuidInterceptor,
                    // MtGuardHeaderInterceptor and CandyUrlInterceptor. UuidInterceptor reads from
                    // UuidHelper.getUuidProvider(), the same provider the OkHttp Holmes client
                    // uses.
                    return builder.a(true).a(new NVHolmesInterceptor()).a(new ResponseDecodeInterceptor()).a(new DnsUploadInterceptor(application)).a(new UuidInterceptor(UuidHelper.getUuidProvider())).a(new MtGuardHeaderInterceptor(application)).a(new CandyUrlInterceptor(application)).a();
                }
            };
        }
    }

    /**
     * Returns the holder's value unless a patch redirect answers the call; CallFactorySingleton's
     * NVNetwork factory is built from this.
     */
    public static f getNVNetwork() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "f00cd3a58d9cd9a3d6811d11d79e6a9f", 4611686018427387904L, new Class[0], f.class)) {
            return (f) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "f00cd3a58d9cd9a3d6811d11d79e6a9f", new Class[0], f.class);
        }
        return networkSingleton.get();
    }
}
