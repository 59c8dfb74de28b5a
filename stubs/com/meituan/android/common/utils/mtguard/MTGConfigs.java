// Stand-in for the MTGuard SDK's report settings: where its reporter posts (a placeholder host; nothing in the app sends reports) and the media types.
package com.meituan.android.common.utils.mtguard;

import com.meituan.android.common.utils.mtguard.network.MTGContentType;

public class MTGConfigs {
    public static int getTimeOut() {
        return 15;
    }

    public static String getHost() {
        return "mtguard.example";
    }

    public static int getPort() {
        return 443;
    }

    public static String getScheme() {
        return "https";
    }

    public static String getPath() {
        return "report";
    }

    public static String getContentType(MTGContentType type) {
        return type == MTGContentType.application_json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
    }
}
