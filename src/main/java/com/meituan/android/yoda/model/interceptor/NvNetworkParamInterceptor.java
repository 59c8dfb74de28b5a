/*
 * Rewrites an nvnetwork request before it continues down the chain. process takes the request from
 * chain.a(), adds the ParamHolder headers, appends URL parameters to the query string, appends
 * body parameters to qualifying POST bodies, and then hands the result to chain.a(request). Each
 * step replaces the request field with a rebuilt copy, so each later step works on the result of
 * the earlier one. URL and body parameters are written here exactly as stored, without further
 * encoding.
 */
package com.meituan.android.yoda.model.interceptor;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;
import com.meituan.android.yoda.model.interceptor.InterceptorDispatcher.ParamHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class NvNetworkParamInterceptor {

    private h request;
    private ParamHolder params;

    NvNetworkParamInterceptor() {}

    rx.Observable<k> process(l.a chain, ParamHolder params) {
        this.params = params;
        this.request = chain.a();
        addHeaders();
        appendUrlParams();
        appendBodyParams();
        return chain.a(request);
    }

    private void addHeaders() {
        if (params.headers.size() > 0) {
            h.a builder = request.b();
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
            request = builder.b();
        }
    }

    private void appendUrlParams() {
        if (params.urlParams.size() > 0) {
            String originalUrl = request.d();
            // A request with no URL is passed on unchanged.
            if (originalUrl != null) {
                StringBuilder builder = new StringBuilder(originalUrl);
                if (!originalUrl.contains("?")) {
                    builder.append("?");
                } else {
                    // 用户传入的参数可能合法，也可以已经用&分割好参数了
                    if (builder.lastIndexOf("&") != builder.length() - 1) {
                        builder.append("&");
                    }
                }
                for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                    builder.append(entry.getKey()).append('=').append(entry.getValue()).append("&");
                }
                // 去掉最后一个&符号
                builder.deleteCharAt(builder.length() - 1);
                request = request.b().b(builder.toString()).b();
            }
        }
    }

    private void appendBodyParams() {
        if (params.bodyParams.size() > 0 && isFormPost(request)) {
            String originalBody = readBody(request);
            // Joins the old body and the new parameters with a single '&', adding none when the
            // body already ends with one; for example "a=1" with {b=2} gives "a=1&b=2". The result
            // is turned back into bytes with the platform default charset, the same charset
            // readBody decodes with.
            String combineBody = originalBody + (originalBody.endsWith("&") ? "" : '&') + encodeParams(params.bodyParams);
            request = request.b().a(new ByteArrayInputStream(combineBody.getBytes())).b();
        }
    }

    private String encodeParams(HashMap<String, String> bodyParams) {
        if (bodyParams.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append("&");
            }
            // 去掉最后一个&
            return builder.deleteCharAt(builder.length() - 1).toString();
        }
        return "";
    }

    /**
     * Returns true only for a POST (any case) that has a body stream, a header map, and a
     * Content-Type header (key matched ignoring case) whose lower-cased value contains the
     * form-urlencoded, JSON or plain-text media type. Header entries with null values are skipped.
     */
    private boolean isFormPost(h candidate) {
        if (candidate == null) {
            return false;
        }
        if (!("POST".equalsIgnoreCase(candidate.f()))) {
            return false;
        }
        if (candidate.i() == null) {
            return false;
        }
        if (candidate.g() == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : candidate.g().entrySet()) {
            if (entry != null && "Content-Type".equalsIgnoreCase(entry.getKey())) {
                String value = entry.getValue();
                if (value == null) {
                    continue;
                }
                value = value.toLowerCase();
                if (value.contains("application/x-www-form-urlencoded") ||
                        value.contains("application/json") ||
                        value.contains("text/plain")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads as many bytes as the stream reports available, in one read, and decodes them with the
     * platform default charset; an IOException yields an empty string.
     */
    private String readBody(h candidate) {
        try {
            InputStream in = candidate.i();
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            return new String(bytes);
        } catch (IOException ignored) {
        }
        return "";
    }

}
