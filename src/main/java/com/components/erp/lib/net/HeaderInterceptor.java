/*
 * OkHttp interceptor that stamps each outgoing request with app and device identity: the v and s
 * query parameters, a login token, a Cookie with platform, uuid and model, and optional device,
 * identification and user-agent headers. Values are re-read from the app config and session on
 * every request, so changes take effect on the next call.
 */
package com.components.erp.lib.net;

import android.os.Build;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.util.SessionState;
import com.components.erp.lib.util.UserAgentHelper;
import com.components.erp.lib.util.UserIdentifier;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
        Request request = chain.request();
        HttpUrl httpUrl = request.url().newBuilder()
                .addQueryParameter("v", AccountDelegate.getInstance().getAppConfig().getAppVersion())
                .addQueryParameter("s", AccountDelegate.getInstance().getAppConfig().getSParam())
                .build();
        Request.Builder builder = request.newBuilder();
        // The session user's access token wins, and the AccountDelegate token is the fallback;
        // with neither, no login-token header is sent.
        if (SessionState.user != null && !TextUtils.isEmpty(SessionState.user.getAccessToken())) {
            builder.header("login-token", SessionState.user.getAccessToken());
        } else {
            if (!TextUtils.isEmpty(AccountDelegate.getInstance().getLoginToken())) {
                builder.header("login-token", AccountDelegate.getInstance().getLoginToken());
            }
        }

        String platform = "platform=" + AccountDelegate.getInstance().getAppConfig().getPlatform() + ";";
        String uuid = "uuid=" + AccountDelegate.getInstance().getAppConfig().getUuid() + ";";
        String model = "model=" + Build.MODEL;
        // Produces, for example, platform=P;os-cate=2;os=Android;uuid=U;model=M, and header()
        // replaces any Cookie the caller already set.
        builder.header("Cookie", platform + "os-cate=2;os=Android;" + uuid + model);
        int deviceType = AccountDelegate.getInstance().getAppConfig().getDeviceType();
        // A value of -1 means there is no device type, so the header is left out.
        if (deviceType != -1) {
            builder.header("device-type", deviceType + "");
        }
        builder.header("sn", Build.SERIAL);

            if (!TextUtils.isEmpty(UserIdentifier.getUserIdentification())) {
                builder.header("siua", UserIdentifier.getUserIdentification());
            }

            String userAgent = UserAgentHelper.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("x-user-agent", userAgent);
            }

            return chain.proceed(builder.url(httpUrl).build());
        } catch (Exception e) {
            // Any failure, including one thrown by proceed, is rethrown as an IOException that
            // carries only the message, so callers see it as a network error.
            throw new IOException(e.getMessage());
        }
    }
}
