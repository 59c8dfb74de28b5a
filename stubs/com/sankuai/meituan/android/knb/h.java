// Stand-in for the web container's factory: makes page handlers.
package com.sankuai.meituan.android.knb;

public class h {
    /** A page handler of the given kind (1: a fragment's page). */
    public static i a(int kind) {
        return new i();
    }
}
