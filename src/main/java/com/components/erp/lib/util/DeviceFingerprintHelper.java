package com.components.erp.lib.util;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;

/**
 * A lazy singleton that produces a device fingerprint through MTGuard, with identity values
 * supplied by a DFPInfoProvider. init must run before getDeviceFingerprint: provider stays null
 * until then and would be handed over as null. The provider reads the UUID from the account app
 * config each time it is asked rather than at init, so it follows the current config.
 */
public final class DeviceFingerprintHelper {

    private static DeviceFingerprintHelper instance;
    private DFPInfoProvider provider;

    private DeviceFingerprintHelper() {

    }

    public static DeviceFingerprintHelper getInstance() {
        if (instance == null) {
            instance = new DeviceFingerprintHelper();
        }
        return instance;
    }

    public String getDeviceFingerprint() {
        // Each call recomputes the fingerprint from the provider; nothing is cached here.
        return MTGuard.deviceFingerprintData(provider);
    }

    public void init() {
        provider = new DFPInfoProvider() {
            @Override
            public String dpid() {
                return "DP";
            }

            @Override
            public String business() {
                return "DP";
            }

            @Override
            public String getUUID() {
                return AccountDelegate.getInstance().getAppConfig().getUuid();
            }

            @Override
            public String getPushToken() {
                return null;
            }

            @Override
            public String getChannel() {
                return null;
            }

            @Override
            public String optional() {
                return null;
            }

            @Override
            public String getMagicNumber() {
                return "YOUR_MAGIC_NUMBER";
            }

            @Override
            public String source() {
                return "DP";
            }
        };
    }
}
