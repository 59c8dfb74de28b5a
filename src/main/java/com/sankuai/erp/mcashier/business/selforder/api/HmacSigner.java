package com.sankuai.erp.mcashier.business.selforder.api;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hmac计算工具
 */
public final class HmacSigner {

    /**
     * Returns the HMAC-SHA1 of content under key, encoded in Base64. Both strings
     * use the platform default charset, so signatures agree only if both ends use the same bytes.
     */
    public static String hmacSha1(String content, String key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            return Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto errors are rethrown unchecked, so the interceptor calling this fails
            // the request.
            throw new RuntimeException(e);
        }
    }

}
