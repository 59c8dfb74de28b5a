/*
 * Rewrites a Retrofit request in the same order as the nvnetwork variant. process takes
 * chain.request(), adds ParamHolder headers, appends URL parameters as plain text to the query
 * string, appends body parameters to form-urlencoded POST bodies, and then calls chain.proceed.
 * Each step swaps the request field for a rebuilt copy, so later steps see earlier changes.
 */
package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.android.yoda.model.interceptor.InterceptorDispatcher.ParamHolder;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class RetrofitParamInterceptor {

    private Request request;
    private ParamHolder params;

    RetrofitParamInterceptor() { }

    RawResponse process(Interceptor.Chain chain, ParamHolder params) throws IOException {
        this.params = params;
        this.request = chain.request();
        addHeaders();
        appendUrlParams();
        appendBodyParams();
        return chain.proceed(request);
    }

    private void addHeaders() {
        if (params.headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue()).build();
            }
            request = builder.build();
        }
    }

    private void appendUrlParams() {
        if (params.urlParams.size() > 0) {
            String originalUrl = request.url();
            // A null URL leaves the request unchanged.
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
                request = request.newBuilder().url(builder.toString()).build();
            }
        }
    }

    private void appendBodyParams() {
        if (params.bodyParams.size() > 0 && isFormPost(request)) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.bodyParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            String originalBody = readBody(request.body());
            // The original body comes first, and the new fields are joined to it with a single '&'
            // that is left out when the original body is empty; "a=1" with {b=2} gives "a=1&b=2".
            String combineBody = originalBody + (originalBody.length() > 0 ? "&" : "") + readBody(builder.build());
            // The rebuilt body always carries the UTF-8 form content type, in place of the type
            // string the original body had.
            request = request.newBuilder()
                    .body(RequestBodyBuilder.build(combineBody.getBytes(), "application/x-www-form-urlencoded;charset=UTF-8")).build();
        }
    }

    /**
     * Returns true only for the method "POST" (exact case) with a body whose content type string
     * contains x-www-form-urlencoded; the substring check is case-sensitive.
     */
    private boolean isFormPost(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return false;
        }
        String contentType = requestBody.contentType();
        if (contentType == null) {
            return false;
        }
        // 适配"application/x-www-form-urlencoded"和"application/x-www-form-urlencoded; charset=UTF-8"
        //noinspection RedundantIfStatement
        if (!contentType.contains("x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Writes the body into a byte buffer and decodes it as UTF-8. On IOException the stack trace
     * is printed and an empty string is returned, so the appended fields then stand alone with no
     * leading '&'.
     */
    private String readBody(RequestBody body) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            body.writeTo(baos);
            return baos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
