/*
 * Holds process-wide logging setup: setup stores the Context and union-id source that the log
 * center reads, and getUnionId yields an empty string while no provider is set.
 */
package com.dianping.base.push.pushservice.log;

import android.content.Context;

public class LogSettings {
    private static UnionIdProvider unionIdProvider;
    private static Context context;
    private static boolean enabled = true;

    public static void setup(Context c, UnionIdProvider provider) {
        context = c;
        unionIdProvider = provider;
    }

    static String getUnionId(){
        return unionIdProvider != null ? unionIdProvider.getUnionId() : "";
    }

    public static Context getContext(){
        return context;
    }

    public static boolean isEnabled(){
        return enabled;
    }

    public interface UnionIdProvider {
        String getUnionId();
    }
}
