// Stand-in for the metrics SDK's HttpURLConnection traffic hook: connections are used as they are (not measured).
package com.meituan.metrics.traffic.hurl;

import java.net.URLConnection;

public class TrafficConnectionFactory {
    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }
}
