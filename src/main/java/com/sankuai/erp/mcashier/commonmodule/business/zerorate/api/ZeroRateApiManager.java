/*
 * Supplies one shared ZeroRateApi proxy for the zero-rate endpoint. getInstance returns a single
 * manager built inside a nested holder class, and getZeroRateApi creates the Retrofit proxy on
 * first use and caches it in that manager. The constructor and each method first ask PatchProxy
 * whether a patch replaces them; if one does, the patched result is returned and the normal body
 * is skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.business.zerorate.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class ZeroRateApiManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first getZeroRateApi call; after that it is reused and never reset.
     */
    private ZeroRateApi zeroRateApi;

    public ZeroRateApiManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fe5469ac77ef6c36a6b7e7347d31c4a", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fe5469ac77ef6c36a6b7e7347d31c4a", new Class[0], void.class);
            return;
        }
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two proxies. The
     * host comes from ApiHostConfig only when the proxy is first created, so a later host change
     * does not reach the cached proxy.
     */
    public synchronized ZeroRateApi getZeroRateApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81f68dac8df139eb0d3e9d9ae5838721", 4611686018427387904L, new Class[0], ZeroRateApi.class)) {
            return (ZeroRateApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81f68dac8df139eb0d3e9d9ae5838721", new Class[0], ZeroRateApi.class);
        }
        if (zeroRateApi == null) {
            zeroRateApi = RetrofitManager.get(ApiHostConfig.getApiHost()).create(ZeroRateApi.class);
        }
        return zeroRateApi;
    }

    /**
     * The JVM runs this static block once, when the outer getInstance first touches this class, so
     * the manager is built lazily without extra locking.
     */
    private static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 单例持有者
         */
        private static ZeroRateApiManager instance;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2a9a00c7faaa7cb00ff8c40c56e8832f", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2a9a00c7faaa7cb00ff8c40c56e8832f", new Class[0], void.class);
            } else {
                instance = new ZeroRateApiManager();
            }
        }

        /**
         * 获得所需要的实例
         *
         * @return 返回内存中所需要的实例
         */
        public static ZeroRateApiManager getInstance() {
            return instance;
        }
    }

    /**
     * 公有方法，提供单例类的所需要的实例
     */
    public static ZeroRateApiManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "51fcd9e77d76a895cbe9e6a85774379b", 4611686018427387904L, new Class[0], ZeroRateApiManager.class)) {
            return (ZeroRateApiManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "51fcd9e77d76a895cbe9e6a85774379b", new Class[0], ZeroRateApiManager.class);
        }
        return SingletonHolder.getInstance();
    }

}
