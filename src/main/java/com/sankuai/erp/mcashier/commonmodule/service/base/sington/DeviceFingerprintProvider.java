/*
 * Produces the device fingerprint string by handing deviceFingerprintData a provider of the
 * identifying values that the library asks for. Each call builds a fresh provider. Most of its
 * answers are fixed strings, while the UUID, channel and push token are read only when the library
 * asks for them. Asking for the UUID can in turn start a UUID lookup and set the session key in
 * UuidHelper.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.sington;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;

public final class DeviceFingerprintProvider {
    public static ChangeQuickRedirect patchRedirect;

    public static String getDeviceFingerprint() {
        return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "8581c8c7bffffec1b6663c34fb320938", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "8581c8c7bffffec1b6663c34fb320938", new Class[0], String.class) : MTGuard.deviceFingerprintData(new DFPInfoProvider() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public String optional() {
                return null;
            }

            @Override
            public String getUUID() {
                // Delegates to the shared UuidHelper provider. That provider returns the cached
                // session key if one exists and otherwise queries the UUID manager, so the result
                // may be null or empty before a UUID is known.
                return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8249371a83eb8df03876ec15a8f69dde", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8249371a83eb8df03876ec15a8f69dde", new Class[0], String.class) : UuidHelper.getUuidProvider().getUrl();
            }

            @Override
            public String getMagicNumber() {
                return "638538104";
            }

            @Override
            public String getChannel() {
                // This method and getPushToken read BaseConfig's static fields on each call, so a
                // value changed later shows up in later fingerprints. The push token slot is
                // filled with extraInfo.
                return BaseConfig.channel;
            }

            @Override
            public String getPushToken() {
                return BaseConfig.extraInfo;
            }

            @Override
            public String business() {
                // business, source and dpid all answer the same fixed string.
                return "DP";
            }

            @Override
            public String source() {
                return "DP";
            }

            @Override
            public String dpid() {
                return "DP";
            }
        });
    }
}
