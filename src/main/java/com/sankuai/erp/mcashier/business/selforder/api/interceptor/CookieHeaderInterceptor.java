/*
 * Rewrites each outgoing request before it is sent: POST and PUT get a JSON content type, the URL
 * gains the s and v query parameters when they are missing, and the Cookie and x-user-agent
 * headers are replaced with values from BaseConfig and the account token.
 * CloudApiCallFactoryProvider installs it as an application interceptor ahead of SignInterceptor,
 * so the added parameters are part of what gets signed.
 */
package com.sankuai.erp.mcashier.business.selforder.api.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URL;

/**
 * Cookie添加
 */
public class CookieHeaderInterceptor implements Interceptor {

    public CookieHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // put、post请求强制指定json类型
        if (isPostOrPut(request)) {
            // This is done before the second rebuild so the new header carries into the final
            // request; SignInterceptor signs the body only when Content-Type equals exactly
            // application/json.
            request = request.newBuilder()
                    .removeHeader("Content-Type")
                    .header("Content-Type", "application/json")
                    .build();
        }

        return chain.proceed(request.newBuilder()
                //参数统一加上 s、v 参数
                .url(buildUrl(request.url()))
                .removeHeader("Cookie")
                .header("Cookie", buildCookieHeader())
                .removeHeader("x-user-agent")
                .header("x-user-agent", buildUserAgentHeader())
                .build());
    }


    private String buildUrl(URL url) {

        HttpUrl originUrl = HttpUrl.get(url);
        Uri uri = Uri.parse(originUrl.uri().toASCIIString());
        Uri.Builder builder = uri.buildUpon();

        // An existing non-empty s is kept as it is; only a missing or empty one gets the default.
        if (TextUtils.isEmpty(uri.getQueryParameter("s"))) {
            builder.appendQueryParameter("s", "erp_mcashier");
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("v"))) {
            // The value joins version and timeout with a colon, so version V and timeoutMillis
            // 3000 give v=V:3000.
            builder.appendQueryParameter("v", String.valueOf(BaseConfig.version + ":" + BaseConfig.timeoutMillis));
        }

        return builder.toString();
    }

    public String buildCookieHeader() {
        StringBuilder stringBuilder = new StringBuilder();
        // The four fixed fields always come first; uuid and login_token follow only when
        // non-empty, giving for example
        // platform=4;os_type=2;role=MasterPos;device_id=1;uuid=K;login_token=L.
        stringBuilder.append("platform=").append("4").append(";");
        stringBuilder.append("os_type=").append(2).append(";");
        stringBuilder.append("role=").append("MasterPos").append(";");
        stringBuilder.append("device_id=").append("1");

        if (!TextUtils.isEmpty(BaseConfig.sessionKey)) {
            stringBuilder.append(";");
            stringBuilder.append("uuid=").append(String.valueOf(BaseConfig.sessionKey));
        }
        String loginToken = AccountDelegate.getInstance().getToken2();
        if (!TextUtils.isEmpty(loginToken)) {
            stringBuilder.append(";");
            stringBuilder.append("login_token=").append(loginToken);
        }
        return stringBuilder.toString();
    }

    public String buildUserAgentHeader() {
        // Unlike the cookie, both values are added even when empty, and a null value is written as
        // the text null.
        return "uuid=" + BaseConfig.sessionKey + "&channel=" + BaseConfig.extraInfo;
    }

    private boolean isPostOrPut(Request request) {
        String method = request.method();
        return "POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method);
    }
}
