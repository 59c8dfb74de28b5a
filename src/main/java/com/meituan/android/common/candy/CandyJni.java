package com.meituan.android.common.candy;

import android.content.Context;

/**
 * The native side of candy: the client key is made by the candy library, loaded when this class is first used.
 */
public class CandyJni {
    static {
        try {
            // The failure is swallowed so class loading never fails; the cost moves to each native
            // call.
            System.loadLibrary("mtcandy");
        } catch (Throwable t) {
            // no native library here: the native calls throw UnsatisfiedLinkError, which callers catch
        }
    }

    public static native String CandyClientKey(Context context, byte[] seed, String salt);
}
