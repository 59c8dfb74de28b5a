package com.components.erp.lib.util;

import android.os.Build;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;

import java.net.URLEncoder;

/**
 * Builds a User-Agent string from the app's configured prefix plus the device brand, OS release
 * and model. The prefix is read once when the class loads, so the account app config must be ready
 * before the first use.
 */
public final class UserAgentHelper {

    private static final String userAgentFormat = AccountDelegate.getInstance().getAppConfig().getUserAgentPrefix() + " /%s";

    public static String getUserAgent() {
        String deviceInfoFormat = "%s-%s-%s";
        String brand = encodeIfNeeded(Build.BRAND);
        String androidVersion = encodeIfNeeded(Build.VERSION.RELEASE);
        String model = encodeIfNeeded(Build.MODEL);
        // Example: brand "abc", release "9" and model "X1" give "abc-9-X1", and the result is the
        // prefix followed by " /abc-9-X1".
        String deviceInfo = String.format(deviceInfoFormat, brand, androidVersion, model);
        return String.format(userAgentFormat, deviceInfo);
    }

    private static boolean containsControlChars(String str) {
        int strLength = str.length();
        for (int i = 0; i < strLength; ++i) {
            char ch = str.charAt(i);
            // Codes 0–31 and 127 upward count, so control characters and any non-ASCII letter,
            // such as é, force encoding.
            if (ch <= 31 || ch >= 127) {
                return true;
            }
        }
        return false;

    }

    private static String encodeIfNeeded(String str) {
        if (!TextUtils.isEmpty(str) && containsControlChars(str)) {
            try {
                // Percent-encodes as UTF-8, for example é becomes %C3%A9. If encoding throws, the
                // field becomes empty instead.
                return URLEncoder.encode(str, "UTF-8");
            } catch (Exception ex) {
                //should never happen
            }
            return "";
        } else {
            return str;
        }
    }

}
