/*
 * Adjusts an OkHttpClient or an nvnetwork h.a builder in place when the network environment plugin
 * reports environment 3, 4 or 5. It gives the object a fresh TLS socket factory and the platform's
 * default hostname verifier. The same object is returned in every case, so calls can be chained.
 */
package com.meituan.android.yoda.network;

import com.dianping.nvnetwork.h;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.squareup.okhttp.OkHttpClient;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class SslHelper {

    private static final String TAG = "a";

    /**
     * Other environment values, and objects of any other type, pass through untouched.
     */
    public static <T> T applySsl(T raw) {
        int platform = YodaPlugins.getInstance().getNetworkEnvPlugin().getNetworkEnv();
        if (platform == 3 || platform == 4 || platform == 5) {
            if (raw instanceof OkHttpClient) {
                OkHttpClient client = (OkHttpClient) raw;
                configureOkHttp(client);
            } else if (raw instanceof h.a) {
                configureNvNetwork((h.a) raw);
            }
        }
        return raw;
    }

    private static void configureOkHttp(OkHttpClient client) {
        client.setSslSocketFactory(createTrustAllSocketFactory());
        client.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }

    private static void configureNvNetwork(h.a client) {
        if (client != null) {
            client.a(createTrustAllSocketFactory());
            client.a(HttpsURLConnection.getDefaultHostnameVerifier());
        }
    }

    /**
     * An SSLContext initialised with null key and trust managers uses the default ones from the
     * installed providers; any Throwable during setup leaves the result null.
     */
    private static SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory result = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 最后一个参数是SecureRandom，如果不设置，使用系统内置的通用值即可。
            sslContext.init(null, null, new SecureRandom());
            result = sslContext.getSocketFactory();
        } catch (Throwable ignored) {
        }
        return result;
    }

}
