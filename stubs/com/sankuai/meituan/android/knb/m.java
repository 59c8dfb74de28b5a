// Stand-in for the web container's registry: holds the bridge adapter the app registers (its native side of the page bridge).
package com.sankuai.meituan.android.knb;

import com.dianping.titansadapter.a;

public class m {
    private static volatile a adapter;

    public static void a(a bridgeAdapter) {
        adapter = bridgeAdapter;
    }

    public static a c() {
        return adapter;
    }
}
