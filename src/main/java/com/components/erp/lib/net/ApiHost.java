/*
 * Resolves the base URL for API calls from the environment name in the app config, using a fixed
 * name-to-host map, except for the SwimLane name, which returns the configured swim-lane host.
 */
package com.components.erp.lib.net;

import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;

import java.util.HashMap;
import java.util.Map;

public final class ApiHost {
    /**
     * Filled once in the static block and only read afterwards; a name that is not in the map
     * makes getBaseUrl return null.
     */
    private final static Map<String, String> hostUrls;

    static {
        hostUrls = new HashMap<>();
        // 线上地址
        hostUrls.put("Online", "https://api.online.example");

        // 预灰发地址
        hostUrls.put("Staging", "http://api.staging.example");
        // beta地址
        hostUrls.put("Beta", "http://api.beta.example");
        // dev地址
        hostUrls.put("Dev", "http://api.dev.example");
        // 测试地址
        hostUrls.put("Test", "http://api.test.example");
    }

    public static String getBaseUrl() {
        String key = getEnvName();
        if (TextUtils.equals(getEnvName(), "SwimLane")) {
            return AccountDelegate.getInstance().getAppConfig().getSwimLaneHost();
        } else {
            return hostUrls.get(key);
        }
    }


    public static String getEnvName() {
        return AccountDelegate.getInstance().getAppConfig().getEnv();
    }
}
