/*
 * Builds the OkHttp clients shared by the networking code, as four LazySingleton holders that
 * derive from one another. The default client carries the traffic hook and 30-second timeouts. The
 * Holmes client clones it, applies NetUtils protocols and adds metrics, Holmes, DNS, redirect and
 * UUID interceptors. The candy client clones the Holmes client and adds identity and candy network
 * interceptors, and the base client clones the default one and adds only request metrics. Derived
 * holders reach their parent through getDefaultSingleton and getHolmesSingleton, so building a
 * derived client first asks for its parent.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.singleton;

import android.app.Application;

import com.meituan.android.common.candy.CandyVersion;
import com.meituan.android.common.candy.OkCandyInterceptor;
import com.meituan.android.common.holmes.network.OKHolmesInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.NetUtils;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.DnsReportInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.ExceptionMetricsInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.HttpsRedirectInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.RequestMetricsInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.UserIdentityInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp.UuidInterceptor;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class OkHttpSingleton {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Root of the chain: HttpClientSingleton uses it directly, and the Holmes and base clients
     * start from clones of it.
     */
    private static LazySingleton<OkHttpClient> defaultClientSingleton;

    /**
     * Parent of the candy client: the default setup plus NetUtils protocols, five application
     * interceptors and one network interceptor.
     */
    private static LazySingleton<OkHttpClient> holmesClientSingleton;

    /**
     * The client that CallFactorySingleton's OkHttp-backed factory is built from.
     */
    private static LazySingleton<OkHttpClient> candyClientSingleton;

    /**
     * Default setup plus RequestMetricsInterceptor only, without the Holmes-chain interceptors.
     */
    private static LazySingleton<OkHttpClient> baseClientSingleton;

    static {
        // The four holders are assigned only when no patch redirect claims this static
        // initializer.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "367eb08d5b00f1a43bef1bf72dc16d3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "367eb08d5b00f1a43bef1bf72dc16d3d", new Class[0], Void.TYPE);
        } else {
            defaultClientSingleton = new LazySingleton<OkHttpClient>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton
                public OkHttpClient create() {
                    return createDefaultClient();
                }

                public OkHttpClient createDefaultClient() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3d176732393847c4340188676a33bd96", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3d176732393847c4340188676a33bd96", new Class[0], OkHttpClient.class);
                    }
                    OkHttpClient client = new OkHttpClient();
                    com.meituan.metrics.traffic.reflection.OkHttpTrafficHook.install(client);
                    // (a call whose argument is not known stood here: client.a(new BillingContract()))
                    // Three timeouts of 30 seconds each, set through the client's a, c and b
                    // methods.
                    client.setConnectTimeout(30L, TimeUnit.SECONDS);
                    client.setWriteTimeout(30L, TimeUnit.SECONDS);
                    client.setReadTimeout(30L, TimeUnit.SECONDS);
                    // The Holmes, candy and base clients are cloned from this object, so the
                    // timeouts set above carry over to them. Changing a timeout here changes it
                    // for all four clients.
                    return client;
                }
            };
            holmesClientSingleton = new LazySingleton<OkHttpClient>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton
                public OkHttpClient create() {
                    return createHolmesClient();
                }

                public OkHttpClient createHolmesClient() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8fcd282740fcad99d1e7261c2e4188d6", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8fcd282740fcad99d1e7261c2e4188d6", new Class[0], OkHttpClient.class);
                    }
                    // Clones the default client before applying protocols, so the protocol change
                    // and the interceptors below land on the copy and getDefaultClient keeps its
                    // plain setup.
                    OkHttpClient applyProtocols = NetUtils.applyProtocols(OkHttpSingleton.getDefaultSingleton().get().clone());
                    Application application = ResourceUtils.getApplication();
                    // Application interceptors run in list order: ExceptionMetrics, OKHolmes,
                    // RequestMetrics, DnsReport, then HttpsRedirect; anything added later goes
                    // after HttpsRedirect.
                    applyProtocols.interceptors().add(new ExceptionMetricsInterceptor(application));
                    applyProtocols.interceptors().add(new OKHolmesInterceptor());
                    applyProtocols.interceptors().add(new RequestMetricsInterceptor(application));
                    applyProtocols.interceptors().add(new DnsReportInterceptor(application));
                    applyProtocols.interceptors().add(new HttpsRedirectInterceptor());
                    // UuidInterceptor goes into networkInterceptors, so OkHttp runs it for each
                    // network request, after the application interceptors above.
                    applyProtocols.networkInterceptors().add(new UuidInterceptor(UuidHelper.getUuidProvider()));
                    return applyProtocols;
                }
            };
            candyClientSingleton = new LazySingleton<OkHttpClient>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public OkHttpClient create() {
                    return createCandyClient();
                }

                public OkHttpClient createCandyClient() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b345b6ad4a9843f46f8c5f936a79d098", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b345b6ad4a9843f46f8c5f936a79d098", new Class[0], OkHttpClient.class);
                    }
                    // Starts from a clone of the Holmes client, so both interceptor lists are
                    // inherited and the additions below stay off the Holmes client itself.
                    OkHttpClient client = OkHttpSingleton.getHolmesSingleton().get().clone();
                    Application application = ResourceUtils.getApplication();
                    OkCandyInterceptor okCandyInterceptor = new OkCandyInterceptor(application);
                    okCandyInterceptor.setVersion(CandyVersion.Ver1_1);
                    // These are appended after the inherited UuidInterceptor, so the network
                    // interceptors run in the order UuidInterceptor, UserIdentityInterceptor, then
                    // the candy interceptor pinned to Ver1_1.
                    client.networkInterceptors().addAll(Arrays.asList(new Interceptor[]{new UserIdentityInterceptor(application), okCandyInterceptor}));
                    return client;
                }
            };
            baseClientSingleton = new LazySingleton<OkHttpClient>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public OkHttpClient create() {
                    return createBaseClient();
                }

                public OkHttpClient createBaseClient() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4d51a2327f34fa1ae88d865cca3e5744", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
                        return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4d51a2327f34fa1ae88d865cca3e5744", new Class[0], OkHttpClient.class);
                    }
                    // Clones the default client rather than the Holmes one, so
                    // RequestMetricsInterceptor is its only added interceptor and NetUtils
                    // protocols are not applied.
                    OkHttpClient client = OkHttpSingleton.getDefaultSingleton().get().clone();
                    Application application = ResourceUtils.getApplication();
                    client.interceptors().add(new RequestMetricsInterceptor(application));
                    return client;
                }
            };
        }
    }

    /**
     * Returns the holder rather than the client, so the other holders' create() methods can call
     * get() on it; unlike the client getters, it has no patch redirect check.
     */
    public static LazySingleton<OkHttpClient> getDefaultSingleton() {
        return defaultClientSingleton;
    }

    /**
     * Holder accessor used by the candy holder's create().
     */
    public static LazySingleton<OkHttpClient> getHolmesSingleton() {
        return holmesClientSingleton;
    }

    /**
     * Client with timeouts and the traffic hook only; HttpClientSingleton wraps it.
     */
    public static OkHttpClient getDefaultClient() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "32c2d9c3c5e1f1d0d6ca32643b3d26c1", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "32c2d9c3c5e1f1d0d6ca32643b3d26c1", new Class[0], OkHttpClient.class);
        }
        return defaultClientSingleton.get();
    }

    public static OkHttpClient getBaseClient() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "47921ada9a29b3ae2030078c70a3c1b1", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "47921ada9a29b3ae2030078c70a3c1b1", new Class[0], OkHttpClient.class);
        }
        return baseClientSingleton.get();
    }

    /**
     * Fully intercepted client; CallFactorySingleton clones it for SplitOkHttpCallFactory.
     */
    public static OkHttpClient getCandyClient() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "a600c9567657a5225a74b3258e1dc1ee", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "a600c9567657a5225a74b3258e1dc1ee", new Class[0], OkHttpClient.class);
        }
        return candyClientSingleton.get();
    }

    /**
     * Holmes-chain client without the identity and candy interceptors.
     */
    public static OkHttpClient getHolmesClient() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1e1b500a8d780d59652f3249f838f39e", 4611686018427387904L, new Class[0], OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1e1b500a8d780d59652f3249f838f39e", new Class[0], OkHttpClient.class);
        }
        return holmesClientSingleton.get();
    }
}
