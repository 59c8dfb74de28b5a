/*
 * Keeps one IncomeApi proxy built from the shared RetrofitManager; callers reach it through
 * getInstance and then getApi. The nested SingletonHolder creates the client in its static
 * initializer, so the JVM creates it once, on first use of getInstance. The constructor,
 * getInstance and the holder's initializer first ask PatchProxy whether a redirect is installed
 * through changeQuickRedirect. If one is, they dispatch to it and skip their normal body.
 */
package com.sankuai.erp.mcashier.income.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class IncomeApiClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and only read afterwards through getApi.
     */
    private IncomeApi api;

    public IncomeApiClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c433519d62884105559914d7c237bc59", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c433519d62884105559914d7c237bc59", new Class[0], Void.TYPE);
        } else {
            // The proxy is created only on the path that is not redirected; a redirected
            // constructor leaves api null unless the redirect sets it.
            this.api = RetrofitManager.getDefault().create(IncomeApi.class);
        }
    }

    public static IncomeApiClient getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "531ca12221e23304f327471ec22cc362", 4611686018427387904L, new Class[0], IncomeApiClient.class)) {
            return (IncomeApiClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "531ca12221e23304f327471ec22cc362", new Class[0], IncomeApiClient.class);
        }
        // The holder class is loaded here, on the first call, which runs its static initializer
        // before the stored instance is returned.
        return SingletonHolder.getInstance();
    }

    public IncomeApi getApi() {
        return this.api;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static IncomeApiClient instance;

        public static IncomeApiClient getInstance() {
            return instance;
        }

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b947080bd18a3f27632e641bec9ea6e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b947080bd18a3f27632e641bec9ea6e6", new Class[0], Void.TYPE);
            } else {
                // If the initializer is redirected, instance is not assigned here, and getInstance
                // then returns whatever the redirect stored, possibly null.
                instance = new IncomeApiClient();
            }
        }
    }
}
