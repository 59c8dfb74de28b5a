/*
 * Decorates every outgoing request before it reaches the next link in the network chain. It
 * appends the fixed query parameters v and s to the URL and attaches platform, device and
 * user-agent headers, plus a login token unless the app is the smart variant. Nothing is stored
 * between calls. Every value is read from its helper at request time, so changes to account, UUID
 * or device type show up on the next request. Any failure inside, including a URL that cannot be
 * parsed, reaches callers as an IOException.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import android.os.Build;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.NetUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 通用UrlParam、Header拦截器，包括sn、ua、login token等
 */
public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();

            //url增加参数
            HttpUrl url = HttpUrl.parse(request.url()).newBuilder()
                .addQueryParameter("v", "3.0.0.1")
                .addQueryParameter("s", "mCashier")
                .build();

            Request.Builder builder = request.newBuilder();

            //根据应用类型添加token
            if (needLoginToken()) {
                // The token goes only to the non-smart variant, and the smart-pay header below
                // reports the same AppType flag as true or false.
                builder.addHeader("login-token", AccountDelegate.getInstance().getToken2());
            }

            builder.addHeader("platform", "7");
            builder.addHeader("os-cate", "2");
            builder.addHeader("os", "Android");
            builder.addHeader("uuid", UuidHelper.getUuid());
            builder.addHeader("model", Build.MODEL);
            builder.addHeader("device-type", String.valueOf(DeviceType.getCurrentType().getValue()));
            builder.addHeader("sn", DeviceUtils.serialNumber());
            builder.addHeader("fingerprint", "fingerprint");
            // The user-agent string is built twice, once for the emptiness check and once for the
            // value, and the header is left out entirely when it is empty.
            if (!TextUtils.isEmpty(NetUtils.buildUserAgent())) {
                builder.addHeader("x-user-agent", NetUtils.buildUserAgent());
            }
            builder.addHeader("smart-pay", String.valueOf(AppType.isSmart()));
            return chain.proceed(builder.url(url.url().toString()).build());
        } catch (Exception e) {
            // Wrapping keeps the intercept signature of throwing only IOException, but the new
            // exception carries just the message, not the original type or stack trace.
            throw new IOException(e.getMessage());
        }
    }

    //smart版本不添加login token请求头
    private boolean needLoginToken() {
        return !AppType.isSmart();
    }
}
