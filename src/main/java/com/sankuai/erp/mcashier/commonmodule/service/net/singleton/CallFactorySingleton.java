/*
 * Chooses the RawCall.Factory that calls are made through: one built on OkHttp or one built on
 * NVNetwork. The static initializer sets up two LazySingleton holders. The OkHttp holder's
 * create() wraps a clone of OkHttpSingleton.getCandyClient() in a SplitOkHttpCallFactory, and the
 * NVNetwork holder's create() wraps NVNetworkSingleton.getNVNetwork(). getDefaultFactory picks a
 * holder by debug state, and selectFactory picks one by an explicit flag.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class CallFactorySingleton {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holder for the OkHttp-backed factory, reached through selectFactory(false).
     */
    private static LazySingleton<RawCall.Factory> okHttpFactorySingleton;

    /**
     * Holder for the NVNetwork-backed factory, reached through selectFactory(true).
     */
    private static LazySingleton<RawCall.Factory> nvNetworkFactorySingleton;

    static {
        // The else branch, which assigns both holders, runs only when no patch redirect claims
        // this static initializer.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "307bee13acf12a862750b4fb0d3a8000", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "307bee13acf12a862750b4fb0d3a8000", new Class[0], Void.TYPE);
        } else {
            okHttpFactorySingleton = new LazySingleton<RawCall.Factory>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public RawCall.Factory create() {
                    return createOkHttpFactory();
                }

                public RawCall.Factory createOkHttpFactory() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6bd7846996ecbd3b282c674cfca7aaeb", 4611686018427387904L, new Class[0], RawCall.Factory.class)) {
                        return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6bd7846996ecbd3b282c674cfca7aaeb", new Class[0], RawCall.Factory.class);
                    }
                    // Builds on the candy client, so calls made through this factory pass every
                    // interceptor OkHttpSingleton stacks on that client. A clone is handed over
                    // rather than the shared client itself.
                    return SplitOkHttpCallFactory.fromClient(OkHttpSingleton.getCandyClient().clone());
                }
            };
            nvNetworkFactorySingleton = new LazySingleton<RawCall.Factory>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public RawCall.Factory create() {
                    return createNVNetworkFactory();
                }

                public RawCall.Factory createNVNetworkFactory() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e666b0cec0fea9759c883722a912d87f", 4611686018427387904L, new Class[0], RawCall.Factory.class)) {
                        return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e666b0cec0fea9759c883722a912d87f", new Class[0], RawCall.Factory.class);
                    }
                    // Wraps whatever NVNetworkSingleton.getNVNetwork() returns, so the interceptor
                    // chain configured there applies to these calls.
                    return NVNetworkCallFactory.create(NVNetworkSingleton.getNVNetwork());
                }
            };
        }
    }

    public static RawCall.Factory getDefaultFactory() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1cb786ed828be1768bfa80d9603eebad", 4611686018427387904L, new Class[0], RawCall.Factory.class)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1cb786ed828be1768bfa80d9603eebad", new Class[0], RawCall.Factory.class);
        }
        // Debuggable builds go through OkHttp: isDebuggable() returning true gives
        // selectFactory(false). Otherwise the NVNetwork-backed factory is returned.
        if (DebugHelper.isDebuggable()) {
            return selectFactory(false);
        }
        return selectFactory(true);
    }

    // true selects the NVNetwork-backed factory, false the OkHttp-backed one.
    public static RawCall.Factory selectFactory(boolean useNVNetwork) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useNVNetwork ? (byte) 1 : 0)}, null, patchRedirect, true, "ddb6b916ba6a9fdca8efb56cf8df1173", 4611686018427387904L, new Class[]{Boolean.TYPE}, RawCall.Factory.class)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{new Byte(useNVNetwork ? (byte) 1 : 0)}, null, patchRedirect, true, "ddb6b916ba6a9fdca8efb56cf8df1173", new Class[]{Boolean.TYPE}, RawCall.Factory.class);
        } else if (useNVNetwork) {
            return nvNetworkFactorySingleton.get();
        } else {
            return okHttpFactorySingleton.get();
        }
    }
}
