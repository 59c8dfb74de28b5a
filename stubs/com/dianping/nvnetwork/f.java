// Stand-in for the NV network SDK's service: runs the interceptors, then the request over plain HTTP (HttpURLConnection).
package com.dianping.nvnetwork;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class f {
    private final List<Object> interceptors;

    f(List<Object> interceptors) {
        this.interceptors = interceptors;
    }

    /**
     * The response of the request, as a stream of one item; a failed call gives a response with
     * status -1 and the error.
     */
    public Observable<k> c(h request) {
        return proceed(0, request);
    }

    private Observable<k> proceed(final int index, final h request) {
        if (index >= interceptors.size()) {
            return Observable.fromCallable(() -> execute(request));
        }
        Object interceptor = interceptors.get(index);
        if (interceptor instanceof l) {
            return ((l) interceptor).intercept(new l.a() {
                @Override
                public h a() {
                    return request;
                }

                @Override
                public Observable<k> a(h next) {
                    return proceed(index + 1, next);
                }
            });
        }
        final b sync = (b) interceptor;
        return Observable.fromCallable(() -> sync.intercept(new b.a() {
            @Override
            public h a() {
                return request;
            }

            @Override
            public k a(h next) {
                return proceed(index + 1, next).toBlocking().single();
            }
        }));
    }

    static k execute(h request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.d()).openConnection();
            if (connection instanceof javax.net.ssl.HttpsURLConnection) {
                if (request.sslSocketFactory != null) {
                    ((javax.net.ssl.HttpsURLConnection) connection).setSSLSocketFactory(request.sslSocketFactory);
                }
                if (request.hostnameVerifier != null) {
                    ((javax.net.ssl.HttpsURLConnection) connection).setHostnameVerifier(request.hostnameVerifier);
                }
            }
            connection.setRequestMethod(request.f() == null ? "GET" : request.f().toUpperCase());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> e : request.g().entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
            InputStream body = request.i();
            if (body != null && !"GET".equalsIgnoreCase(request.f()) && !"HEAD".equalsIgnoreCase(request.f())) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    copy(body, out);
                }
            }
            int code = connection.getResponseCode();
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = null;
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream stream = in) {
                    copy(stream, out);
                }
                bytes = out.toByteArray();
            }
            return new k.a().b(code).a(headers).a(bytes).a();
        } catch (Exception e) {
            return new k.a().b(-1).a(e).a();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
