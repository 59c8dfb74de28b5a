/*
 * Builds and caches the SandboxApi service. The holder class creates the single client when
 * getInstance first reaches it. getApi creates the Retrofit service for the configured API host on
 * its first call and returns that same object afterwards.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sandbox.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class SandboxApiClient {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created on the first getApi call. The host is read only at that moment, so a later change in
     * ApiHostConfig does not reach this cached service.
     */
    private SandboxApi sandboxApi;

    private SandboxApiClient() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a997423c7c67c86caecb40d574ec8af5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a997423c7c67c86caecb40d574ec8af5", new Class[0], Void.TYPE);
        }
    }

    /**
     * synchronized so that concurrent first callers on this client create only one service object.
     */
    public synchronized SandboxApi getApi() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ae7264f512a1d3e8c1468e14c041dc0a", 4611686018427387904L, new Class[0], SandboxApi.class)) {
            return (SandboxApi) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ae7264f512a1d3e8c1468e14c041dc0a", new Class[0], SandboxApi.class);
        }
        if (this.sandboxApi == null) {
            this.sandboxApi = RetrofitManager.get(ApiHostConfig.getApiHost()).create(SandboxApi.class);
        }
        return this.sandboxApi;
    }

    public static SandboxApiClient getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "48d9fe6bae486d4d959c435c79850b73", 4611686018427387904L, new Class[0], SandboxApiClient.class)) {
            return (SandboxApiClient) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "48d9fe6bae486d4d959c435c79850b73", new Class[0], SandboxApiClient.class);
        }
        return SingletonHolder.getInstance();
    }


    /**
     * Class initialization runs the static block once, when getInstance first touches this class,
     * so creating the client needs no explicit locking.
     */
    private static class SingletonHolder {

        public static ChangeQuickRedirect quickRedirect;
        private static SandboxApiClient instance;

        static {
            if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "3d6d409e2370f6e08f013b0f30a6821a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "3d6d409e2370f6e08f013b0f30a6821a", new Class[0], Void.TYPE);
            } else {
                instance = new SandboxApiClient();
            }
        }

        public static SandboxApiClient getInstance() {
            return instance;
        }
    }
}
