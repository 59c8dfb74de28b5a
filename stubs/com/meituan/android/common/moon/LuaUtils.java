// Stand-in for the Lua runtime SDK: without the engine no Lua code is verified, so none is accepted (null).
package com.meituan.android.common.moon;

public class LuaUtils {
    public static String verify(String key, String code) {
        return null;
    }
}
