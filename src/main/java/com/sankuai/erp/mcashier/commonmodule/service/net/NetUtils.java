/*
 * Static helpers for network setup. One builds the User-Agent string from device and app fields,
 * URL-encoding any field that contains unusual characters. The other fixes the list of protocols
 * an OkHttp client may negotiate.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net;

import android.os.Build;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class NetUtils {

    public static String buildUserAgent() {
        StringBuilder builder = new StringBuilder(500);
        // Ten fields are joined by hyphens, except height and width, which are joined by x, so a
        // 1920 by 1080 screen yields 1920x1080. A null field is rendered as the text null.
        String version = String.format("%s-%s-%s-%sx%s-%s-%s-%s-%s-%s",
                encodeIfNeeded(Build.BRAND),
                encodeIfNeeded(Build.VERSION.RELEASE),
                encodeIfNeeded(Build.MODEL),
                String.valueOf(BaseConfig.screenHeight),
                String.valueOf(BaseConfig.screenWidth),
                String.valueOf(BaseConfig.screenDensityDpi),
                encodeIfNeeded(BaseConfig.version),
                String.valueOf(BaseConfig.timeoutMillis),
                encodeIfNeeded(BaseConfig.imei),
                encodeIfNeeded(BaseConfig.extraInfo));
        builder.append(String.format("MCashier /%s", version));
        return builder.toString();
    }

    private static boolean containsControlChars(String value) {
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // Anything at or below 0x1f or at or above 0x7f counts, so non-ASCII letters such as é
            // trigger encoding as well as real control characters.
            if (c <= 0X1f || c >= 0X7f) {
                return true;
            }
        }
        return false;
    }

    private static String encodeIfNeeded(String value) {
        // Null and empty values are returned as they are, without scanning.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (containsControlChars(value)) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                // An encoding failure blanks the field rather than aborting the whole User-Agent.
                return "";
            }
        }
        return value;
    }

    /**
     * 设置协议
     */
    public static OkHttpClient applyProtocols(OkHttpClient client) {
        List<Protocol> protocols = new ArrayList<Protocol>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.SPDY_3);
        client.setProtocols(protocols);
        return client;
    }

}
