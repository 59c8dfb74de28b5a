/*
 * Stamps each outgoing request with headers that describe the device, app build, store and session
 * before passing it down the chain. Values come from Build, BaseConfig, constants, AccountDelegate
 * and AnalyseInfosSingleton. The channel, deviceUuid, poiId, Cookie and User-Agent headers are
 * added only when their value is non-empty; all other headers are added every time. Each request
 * gets a fresh random trace id, and any failure is rethrown as an IOException with the original
 * message.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import android.os.Build;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.AnalyseInfosSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.NetUtils;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.UUID;

public class DeviceHeaderInterceptor implements Interceptor {
    public static ChangeQuickRedirect patchRedirect;

    public DeviceHeaderInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "39c76b72c10dfd3e3e0ba29faf99e468", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "39c76b72c10dfd3e3e0ba29faf99e468", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "fbdc255c6eb395d3b69f29c1b752ecc3", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "fbdc255c6eb395d3b69f29c1b752ecc3", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        try {
            Request.Builder builder = chain.request().newBuilder();
            // The headers from here through flavor go on every request without an emptiness check.
            builder.addHeader("sn", DeviceUtils.serialNumber());
            builder.addHeader("model", Build.MODEL);
            builder.addHeader("appInfo", "erp_mcashier");
            // The platform header is always the string "2".
            builder.addHeader("platform", String.valueOf(2));
            builder.addHeader("versionCode", String.valueOf(BaseConfig.timeoutMillis));
            builder.addHeader("version", BaseConfig.version);
            builder.addHeader("deviceId", BaseConfig.imei);
            // The city id is rendered with String.valueOf, so a value of 10 is sent as "10".
            builder.addHeader("cityId", String.valueOf(AnalyseInfosSingleton.getAnalyseInfos().cityId));
            builder.addHeader("flavor", "common");
            if (!TextUtils.isEmpty(BaseConfig.extraInfo)) {
                builder.addHeader("channel", BaseConfig.extraInfo);
            }
            if (!TextUtils.isEmpty(BaseConfig.sessionKey)) {
                builder.addHeader("deviceUuid", BaseConfig.sessionKey);
            }
            String poiId = AccountDelegate.getInstance().getPoiId();
            if (!TextUtils.isEmpty(poiId)) {
                builder.addHeader("poiId", poiId);
            }
            String token = AccountDelegate.getInstance().getToken2();
            if (!TextUtils.isEmpty(token)) {
                // Unlike the AuthInterceptor cookie, this one has no appId part, and it is left
                // out entirely when there is no token.
                builder.addHeader("Cookie", "login_token=" + token);
            }
            // A new UUID on each call, so every pass through this interceptor carries a distinct
            // trace id.
            builder.addHeader("__reqTraceID", UUID.randomUUID().toString());
            builder.addHeader("deviceType", String.valueOf(DeviceType.getCurrentType().getValue()));
            // User-Agent is set only when the built agent string is non-empty.
            if (!TextUtils.isEmpty(NetUtils.buildUserAgent())) {
                builder.addHeader("User-Agent", NetUtils.buildUserAgent());
            }
            return chain.proceed(builder.build());
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
}
