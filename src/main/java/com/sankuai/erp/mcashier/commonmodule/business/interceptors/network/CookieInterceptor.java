/*
 * Rewrites each request for endpoints that read their parameters from a cookie. It fills in the s,
 * v and poiId query parameters only where the URL lacks them. It then builds a semicolon-separated
 * Cookie header from platform, role, device id, session key and login token, and adds sn and
 * x-user-agent headers before passing the request on. Account values come from AccountDelegate and
 * version, session and channel values from BaseConfig, all read fresh on each call. Failures are
 * rethrown as IOException with only their message.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Header拦截器，添加一些cookie需要的参数
 */
public class CookieInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();

            // The URL is turned into its ASCII form through HttpUrl first, so that Android's Uri
            // can parse it and the query checks below can run on it.
            Uri uri = Uri.parse(HttpUrl.parse(request.url()).uri().toASCIIString());
            Uri.Builder builder = uri.buildUpon();
            //可由url传递的参数处理
            if (TextUtils.isEmpty(uri.getQueryParameter("s"))) {
                builder.appendQueryParameter("s", "erp_mcashier");
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("v"))) {
                // The version and the version code are joined with a colon; for example, version
                // 1.2 and versionCode 12 give v=1.2:12.
                builder.appendQueryParameter("v", String.valueOf(BaseConfig.version + ":" + BaseConfig.versionCode));
            }
            String poiId = AccountDelegate.getInstance().getPoiId();
            // An empty poiId in the URL counts as missing, and nothing is appended when the
            // account itself has no poiId.
            if (TextUtils.isEmpty(uri.getQueryParameter("poiId")) && !TextUtils.isEmpty(poiId)) {
                builder.appendQueryParameter("poiId", poiId);
            }

            //仅cookie里传递的参数处理
            StringBuilder sb = new StringBuilder();
            // The first three pairs are always present, giving for example
            // platform=2;role=R;device_id=0. Each optional pair adds its own leading semicolon
            // only when its value is non-empty, so no empty pair and no trailing separator appear.
            sb.append("platform").append("=").append(String.valueOf(2));
            sb.append(";");
            sb.append("role").append("=").append(DeviceType.getCurrentType().getValue());
            sb.append(";");
            sb.append("device_id").append("=").append("0");
            if (!TextUtils.isEmpty(BaseConfig.sessionKey)) {
                sb.append(";");
                sb.append("uuid").append("=").append(BaseConfig.sessionKey);
            }
            String token2 = AccountDelegate.getInstance().getToken2();
            if (!TextUtils.isEmpty(token2)) {
                sb.append(";");
                sb.append("login_token").append("=").append(token2);
            }

            Request.Builder builder3 = request.newBuilder().url(builder.toString());
            builder3.addHeader("Cookie", sb.toString());
            builder3.addHeader("sn", DeviceUtils.serialNumber());
            builder3.addHeader("x-user-agent", "model=" + Build.MODEL + "&channel=" + BaseConfig.extraInfo).build();
            return chain.proceed(builder3.build());
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
}
