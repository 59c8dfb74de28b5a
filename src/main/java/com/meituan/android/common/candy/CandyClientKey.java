/*
 * Fills the shared Client_KEY once by calling native CandyJni. Any failure is printed and leaves
 * it null, so a later call retries.
 */
package com.meituan.android.common.candy;

import android.content.Context;


public class CandyClientKey {

    public static String Client_KEY;

    public static void ClientKey(Context context) {
        if (Client_KEY == null) {
            try {
                Client_KEY = CandyJni.CandyClientKey(context, "urafukinggay".getBytes(), "lol");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
