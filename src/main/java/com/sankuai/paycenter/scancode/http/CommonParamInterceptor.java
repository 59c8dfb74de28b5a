/*
 * Rewrites every outgoing request so it carries device details in an "X-User-Agent" header and
 * session and build details in a "Cookie" header. Both values are rebuilt on each call from the
 * UserSession and PrinterManageAdapter singletons, so a change made through them applies to the
 * next request. Each set of values is first collected as query parameters on an Android
 * Uri.Builder. Device details are then sent as the encoded query string, and common details as
 * decoded key=value pairs joined with semicolons.
 */
package com.sankuai.paycenter.scancode.http;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Each header is removed before it is added, so a value already on the request is replaced
        // rather than sent twice.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .removeHeader("X-User-Agent")
                .addHeader("X-User-Agent", getEncodedDeviceParams())
                .removeHeader("Cookie")
                .addHeader("Cookie", getCommonParams());
        // A SecurityException raised further down the chain is turned into an IOException, so
        // callers see it as an ordinary failed call.
        try {
            return chain.proceed(requestBuilder.build());
        } catch (SecurityException e) {
            throw new IOException(e.getMessage());
        }
    }

    public String getCommonParams() {
        Uri.Builder builder = new Uri.Builder();
        appendCommonParams(builder);
        Uri uri = builder.build();
        List<String> paramList = new ArrayList<>();
        // The names come back in the order they were appended, and getQueryParameter returns each
        // value decoded.
        for (String key : uri.getQueryParameterNames()) {
            StringBuilder builderKV = new StringBuilder(key).append("=").append(uri.getQueryParameter(key));
            paramList.add(builderKV.toString());
        }
        // With a token "abc" and device "d1", the result begins "login_token=abc;device_id=d1;"
        // and carries "s=androidpos" near the end.
        return TextUtils.join(";", paramList);
    }

    public String getEncodedDeviceParams() {
        Uri.Builder builder = new Uri.Builder();
        appendDeviceParams(builder);
        // The query stays encoded, so a model value "A B" appears as "model=A%20B" and pairs are
        // joined with "&".
        return builder.build().getEncodedQuery();
    }


    /**
     * The order of these calls sets the order of the pairs in the Cookie header.
     */
    private void appendCommonParams(Uri.Builder builder) {
        builder.appendQueryParameter("login_token", UserSession.getInstance().getLoginToken())
                .appendQueryParameter("device_id", PrinterManageAdapter.getInstance().getDeviceId())
                .appendQueryParameter("platform", PrinterManageAdapter.getInstance().getPlatform())
                .appendQueryParameter("os_type", PrinterManageAdapter.getInstance().getOsType())
                .appendQueryParameter("os", PrinterManageAdapter.getInstance().getOs())
                .appendQueryParameter("uuid", UserSession.getInstance().getUUID())
                .appendQueryParameter("role", PrinterManageAdapter.getInstance().getRole())
                .appendQueryParameter("mpos_id", UserSession.getInstance().getPosId())
                .appendQueryParameter("v", PrinterManageAdapter.getInstance().getVersionName())
                .appendQueryParameter("s", "androidpos")
                .appendQueryParameter("appId", PrinterManageAdapter.getInstance().getAppId());
    }


    private void appendDeviceParams(Uri.Builder builder) {
        builder.appendQueryParameter("sdk", PrinterManageAdapter.getInstance().getSdk())
                .appendQueryParameter("model", PrinterManageAdapter.getInstance().getModel());
    }


}
