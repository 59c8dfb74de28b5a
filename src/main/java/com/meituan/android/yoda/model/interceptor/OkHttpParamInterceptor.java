/*
 * Rewrites an OkHttp request before it continues. process reads chain.request(), then adds
 * headers, query parameters and form fields from the shared ParamHolder, and finally calls
 * chain.proceed with the last copy. Each step replaces the request field with a rebuilt copy, so
 * later steps see earlier changes. Unlike the string-based variants, URL and body parameters here
 * go through OkHttp's builders, which encode them.
 */
package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.android.yoda.model.interceptor.InterceptorDispatcher.ParamHolder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public final class OkHttpParamInterceptor {

    private Request request;
    private ParamHolder params;

    OkHttpParamInterceptor() { }

    Response process(Interceptor.Chain chain, ParamHolder params) throws IOException {
        this.params = params;
        this.request = chain.request();
        addHeaders();
        appendUrlParams();
        appendBodyParams();
        return chain.proceed(this.request);
    }

    private void addHeaders() {
        if (params.headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                // header() replaces any existing header with the same name instead of adding a
                // second one.
                builder.header(entry.getKey(), entry.getValue());
            }
            request = builder.build();
        }
    }

    private void appendUrlParams() {
        if (params.urlParams.size() > 0) {
            HttpUrl.Builder builder = request.httpUrl().newBuilder();
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // addQueryParameter percent-encodes key and value and handles the '?' and '&'
                // separators itself.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(builder.build()).build();
        }
    }

    private void appendBodyParams() {
        if (params.bodyParams.size() > 0 && isFormPost(this.request)) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : params.bodyParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            String originalBody = readBody(request.body());
            // The form builder's output is already encoded. For example, original "a=1" and {b=2}
            // give "a=1&b=2", while an empty original body gives just "b=2" with no leading '&'.
            String combineBody = originalBody + (originalBody.length() > 0 ? "&" : "") + readBody(builder.build());
            // post() replaces the body and keeps the method POST, using a fixed UTF-8 form content
            // type that matches readBody's UTF-8 decoding.
            request = request.newBuilder().post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), combineBody)).build();
        }
    }

    /**
     * Returns true only for the method "POST" (exact case) with a body whose media subtype,
     * lower-cased, is x-www-form-urlencoded. Parameters such as a charset are not part of the
     * subtype, so they do not affect the match.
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
        MediaType contentType = requestBody.contentType();
        if (contentType == null) {
            return false;
        }
        if (contentType.subtype() == null) {
            return false;
        }
        if (!TextUtils.equals(contentType.subtype().toLowerCase(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * Serializes the body into an okio buffer and decodes it as UTF-8; a null body or an
     * IOException yields an empty string.
     */
    private String readBody(RequestBody body) {
        try {
            okio.Buffer buffer = new okio.Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            // ignored
        }
        return "";
    }

}
