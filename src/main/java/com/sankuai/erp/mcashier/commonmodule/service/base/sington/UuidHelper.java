/*
 * Resolves the device UUID and caches it as BaseConfig's session key, through two entry points.
 * getUuid() makes one synchronous lookup and returns an empty string when no UUID is available.
 * The shared UrlSource from getUuidProvider() also registers a callback, so that a UUID arriving
 * later is stored and passed to Statistics. Once the session key is non-empty, both return it
 * without any lookup.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.sington;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.UuidManager;
import com.meituan.uuid.UuidCallback;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.common.UrlSource;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class UuidHelper {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * One instance, created in the static initializer and returned by getUuidProvider().
     * DeviceFingerprintProvider uses it as its UUID source.
     */
    private static UrlSource uuidProvider;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "9e5e5c052b7a9af78f3366bd27fc4460", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "9e5e5c052b7a9af78f3366bd27fc4460", new Class[0], Void.TYPE);
        } else {
            uuidProvider = new UrlSource() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public String getUrl() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b9db7eb556695d6716ccfaf40fafd24a", 4611686018427387904L, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b9db7eb556695d6716ccfaf40fafd24a", new Class[0], String.class);
                    }
                    // A non-empty session key returns at once, so no callback is registered once a
                    // UUID is cached.
                    if (!TextUtils.isEmpty(BaseConfig.sessionKey)) {
                        return BaseConfig.sessionKey;
                    }
                    UuidManager uuidManager = UuidManager.getInstance();
                    // Every call that reaches this point registers a new callback. A callback
                    // removes itself only when it receives a non-empty uuid, so repeated calls
                    // made before a UUID exists leave several callbacks registered.
                    uuidManager.registerUuidCallback(new UuidCallback() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void handleUuid(Context context, String uuid) {
                            if (PatchProxy.isSupport(new Object[]{context, uuid}, this, patchRedirect, false, "8450e4233e1183d17e915ee36c8e7969", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{context, uuid}, this, patchRedirect, false, "8450e4233e1183d17e915ee36c8e7969", new Class[]{Context.class, String.class}, Void.TYPE);
                            } else if (!TextUtils.isEmpty(uuid)) {
                                // Unregistering first stops this callback from handling later
                                // deliveries. The uuid then replaces the session key and is
                                // reported to Statistics.
                                uuidManager.unregisterUuidCallback(this);
                                BaseConfig.setSessionKey(uuid);
                                Statistics.setUUID(BaseConfig.sessionKey);
                            }
                        }
                    });
                    // The result of this first request is discarded; the value used comes from the
                    // second getUUID call below.
                    uuidManager.getUUID(ResourceUtils.getContext());
                    String uuid = UuidManager.getInstance().getUUID(ResourceUtils.getContext());
                    if (!TextUtils.isEmpty(uuid)) {
                        BaseConfig.setSessionKey(uuid);
                        Statistics.setUUID(BaseConfig.sessionKey);
                    }
                    // May be null or empty when no UUID is known yet. In that case the registered
                    // callback is what later fills in the session key.
                    return uuid;
                }
            };
        }
    }

    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0263c3eee55d0420493541322d1f86a3", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0263c3eee55d0420493541322d1f86a3", new Class[0], String.class);
        }
        if (!TextUtils.isEmpty(BaseConfig.sessionKey)) {
            return BaseConfig.sessionKey;
        }
        // Unlike the provider, this path registers no callback and does not update Statistics.
        String uuid = UuidManager.getInstance().getUUID(ResourceUtils.getContext());
        if (!TextUtils.isEmpty(uuid)) {
            BaseConfig.setSessionKey(uuid);
        }
        // Never returns null: a missing UUID becomes an empty string, whereas the provider's
        // getUrl() can return null.
        return uuid == null ? "" : uuid;
    }

    public static UrlSource getUuidProvider() {
        return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b030dac1bd6d0ceb0867675b61845f6e", 4611686018427387904L, new Class[0], UrlSource.class) ? (UrlSource) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b030dac1bd6d0ceb0867675b61845f6e", new Class[0], UrlSource.class) : uuidProvider;
    }
}
