// Stand-in for the Lua runtime SDK: there is no Lua engine; the context is only kept.
package com.meituan.android.common.moon;

import android.content.Context;

public class LuaRuntime {
    private static volatile Context context;

    public static void setupContext(Context ctx) {
        context = ctx;
    }
}
