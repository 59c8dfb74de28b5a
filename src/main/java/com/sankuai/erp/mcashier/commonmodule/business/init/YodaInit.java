/*
 * Registers two plugins with the YodaPlugins singleton when init() runs: one for the fingerprint
 * and one that reports the network environment. The host plugin reads the API host name from
 * ApiHostConfig on each call, so switching hosts at runtime changes the reported environment
 * without registering again. The mapping takes two steps: the host name becomes an index, and the
 * index becomes the environment code.
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

public class YodaInit extends com.sankuai.erp.mcashier.commonmodule.business.init.BaseInitializer {
    public static ChangeQuickRedirect patchRedirect;

    public YodaInit(Application app) {
        super(app);
        if (PatchProxy.isSupport(new Object[]{app}, this, patchRedirect, false, "17ea1266907a7edcef03c4506d59147d", 6917529027641081856L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, patchRedirect, false, "17ea1266907a7edcef03c4506d59147d", new Class[]{Application.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6a1c619fba974bf9e0182bcd87a3aef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6a1c619fba974bf9e0182bcd87a3aef", new Class[0], Void.TYPE);
            return;
        }
        // Registers a provider whose fingerprint always returns an empty string.
        com.meituan.android.yoda.plugins.YodaPlugins.getInstance().registerFingerprintPlugin(new com.meituan.android.yoda.plugins.YodaFingerprintPlugin() {

            @Override
            public String getFingerprint() {
                return "";
            }
        });
        com.meituan.android.yoda.plugins.YodaPlugins.getInstance().registerHostPlugin(new com.meituan.android.yoda.plugins.YodaHostPlugin() {
            public static ChangeQuickRedirect patchRedirect;

            // Maps the current API host environment to the Yoda environment code.
            @Override
            public int getNetEnv() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be2476340cdb8e2c7a4786ff31f77781", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be2476340cdb8e2c7a4786ff31f77781", new Class[0], Integer.TYPE)).intValue();
                }
                // A switch on a String compares with equals, so names must match exactly,
                // including case; any other name falls to the default.
                String hostName = ApiHostConfig.getHostName();
                // Online keeps this initial 0 because its case only breaks.
                int hostIndex = 0;
                switch (hostName) {
                    case "Online":
                        break;
                    case "Staging":
                        hostIndex = 1;
                        break;
                    case "SwimLane":
                        hostIndex = 5;
                        break;
                    case "Dev":
                        hostIndex = 3;
                        break;
                    case "Beta":
                        hostIndex = 2;
                        break;
                    case "Test":
                        hostIndex = 4;
                        break;
                    default:
                        // Unknown host names get -1, which the second switch sends to its default.
                        hostIndex = -1;
                        break;
                }
                // Several indices share a code: Online (0) and Staging (1) both give 1, and Test
                // (4) and SwimLane (5) both give 5, while Beta (2) gives 4 and Dev (3) gives 3.
                // For example, hostName "SwimLane" sets hostIndex to 5 and returns 5.
                switch (hostIndex) {
                    case 0:
                        return 1;
                    case 1:
                        return 1;
                    case 2:
                        return 4;
                    case 3:
                        return 3;
                    case 4:
                        return 5;
                    case 5:
                        return 5;
                    // Unknown hosts report 3, the same code as Dev.
                    default:
                        return 3;
                }
            }
        });
    }
}
