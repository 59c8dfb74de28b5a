package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.android.yoda.model.interceptor.InterceptorDispatcher.ParamHolder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.o;
import com.squareup.okhttp.r;
import com.squareup.okhttp.s;
import com.squareup.okhttp.u;
import com.squareup.okhttp.v;
import com.squareup.okhttp.w;

import java.io.IOException;
import java.util.Map;

public final class OkHttpParamInterceptor {

    private u request;
    private ParamHolder params;

    OkHttpParamInterceptor() { }

    w process(r.a chain, ParamHolder params) throws IOException {
        this.params = params;
        this.request = chain.b();
        addHeaders();
        appendUrlParams();
        appendBodyParams();
        return chain.a(this.request);
    }

    private void addHeaders() {
        if (params.headers.size() > 0) {
            u.a builder = request.h();
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                builder.b(entry.getKey(), entry.getValue());
            }
            request = builder.a();
        }
    }

    /**
     * Query params go through the HttpUrl builder rather than string concatenation.
     */
    private void appendUrlParams() {
        if (params.urlParams.size() > 0) {
            HttpUrl.Builder builder = request.a().o();
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
            request = request.h().a(builder.c()).a();
        }
    }

    private void appendBodyParams() {
        if (params.bodyParams.size() > 0 && isFormPost(this.request)) {
            o builder = new o();
            for (Map.Entry<String, String> entry : params.bodyParams.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
            String originalBody = readBody(request.g());
            String combineBody = originalBody + (originalBody.length() > 0 ? "&" : "") + readBody(builder.a());
            request = request.h().a(v.create(s.a("application/x-www-form-urlencoded;charset=UTF-8"), combineBody)).a();
        }
    }

    /**
     * Unlike the other stacks, requires the content subtype to equal the form subtype exactly.
     */
    private boolean isFormPost(u request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.e(), "POST")) {
            return false;
        }
        v requestBody = request.g();
        if (requestBody == null) {
            return false;
        }
        s contentType = requestBody.contentType();
        if (contentType == null) {
            return false;
        }
        if (contentType.a() == null) {
            return false;
        }
        if (!TextUtils.equals(contentType.a().toLowerCase(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * A null body or write failure yields "".
     */
    private String readBody(v body) {
        try {
            okio.c buffer = new okio.c();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.q();
            }
        } catch (IOException e) {
            // ignored
        }
        return "";
    }

}
