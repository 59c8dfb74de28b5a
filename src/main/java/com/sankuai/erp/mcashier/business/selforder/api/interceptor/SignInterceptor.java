/*
 * Adds a server-time token and an HMAC-SHA1 sign to the query of each request just before it goes
 * on the network. For a JSON POST or PUT the signed text is the body followed by the token;
 * otherwise it is the path plus the sorted query with the token last. Because it runs as a network
 * interceptor, it signs again, with a fresh token, on each attempt the retry interceptor makes.
 */
package com.sankuai.erp.mcashier.business.selforder.api.interceptor;

import android.net.Uri;

import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.erp.mcashier.business.selforder.api.HmacSigner;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口加签逻辑
 */
public class SignInterceptor implements Interceptor {

    private static final String PARTNER_KEY = "PARTNER_KEY_PLACEHOLDER";

    public SignInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Sorting by name makes the signed string independent of parameter order in the URL; a
        // name repeated in the URL keeps only its first value.
        Map<String, String> params = new TreeMap<>();
        HttpUrl httpUrl = HttpUrl.get(request.url());

        for (String queryParameterName : httpUrl.queryParameterNames()) {
            String key = queryParameterName;
            if (!params.containsKey(key)) {
                params.put(key, httpUrl.queryParameter(key));
            }
        }

        // Insertion order keeps the sorted names first, then token, then sign, whatever their
        // alphabetical place.
        Map<String, String> result = new LinkedHashMap<>(params);

        String token = String.valueOf(ServerTimeUtil.currentTimeMillis() / 1000L);
        result.put("token", token);
        String sign;
        if (isPostOrPutJson(request)) {

            Request copy = request.newBuilder().build();
            okio.Buffer buffer = new okio.Buffer();
            copy.body().writeTo(buffer);
            // Query parameters are not part of this sign; only the UTF-8 body text and the token
            // are.
            sign = HmacSigner.hmacSha1(buffer.readUtf8() + token, PARTNER_KEY);

        } else {

            // For path /p and query b=2&a=1 the signed text is /p?a=1&b=2&token=T, where T is the
            // server time in seconds.
            String currentUrl = buildPathWithQuery(httpUrl, result);
            sign = HmacSigner.hmacSha1(currentUrl, PARTNER_KEY);

        }
        result.put("sign", sign);
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Removing before adding replaces any existing token or sign and leaves one value per
        // name.
        for (String key : result.keySet()) {
            builder.removeAllQueryParameters(key);
            builder.addQueryParameter(key, result.get(key));
        }

        return chain.proceed(request.newBuilder().url(builder.toString()).build());
    }

    private boolean isPostOrPutJson(Request request) {
        String method = request.method();
        return ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method))
                && request.header("Content-Type").equals("application/json");
    }


    private String buildPathWithQuery(HttpUrl httpUrl, Map<String, String> map) {

        Uri.Builder builder = new Uri.Builder();
        builder.path(httpUrl.encodedPath());

        for (String queryParameterName : map.keySet()) {
            builder.appendQueryParameter(queryParameterName, map.get(queryParameterName));
        }

        Uri uri = builder.build();

        return uri.getPath() + "?" + uri.getQuery();
    }
}
