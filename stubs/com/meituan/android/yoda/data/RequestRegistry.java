// Stand-in for the verification SDK's registry of running checks, keyed by request code.
package com.meituan.android.yoda.data;

import java.util.concurrent.ConcurrentHashMap;

public final class RequestRegistry {

    private static final ConcurrentHashMap<String, ResultHolder> HOLDERS = new ConcurrentHashMap<>();

    private RequestRegistry() {
    }

    public static void put(String requestCode, ResultHolder holder) {
        if (requestCode != null && holder != null) {
            HOLDERS.put(requestCode, holder);
        }
    }

    /**
     * The holder of a running check, or null.
     */
    public static ResultHolder get(String requestCode) {
        return requestCode == null ? null : HOLDERS.get(requestCode);
    }

    public static ResultHolder remove(String requestCode) {
        return requestCode == null ? null : HOLDERS.remove(requestCode);
    }
}
