// Stand-in for the metrics SDK's NVNetwork traffic hook: the stand-in tunnel is not measured, so installing it changes nothing.
package com.meituan.metrics.traffic.reflection;

public class e {
    public static void a(com.dianping.nvnetwork.c.a builder) {
    }
}
