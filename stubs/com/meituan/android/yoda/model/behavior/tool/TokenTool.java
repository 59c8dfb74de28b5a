// Stand-in for the verification SDK's behaviour-token tool: a SHA-256 digest of the request parameters, Base64 packing.
package com.meituan.android.yoda.model.behavior.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class TokenTool {
    private TokenTool() {
    }

    /**
     * Digest of the parameters in key order ("k=v&k=v"), hex.
     */
    public static String sign(Map<String, String> kvs) {
        StringBuilder sb = new StringBuilder();
        if (kvs != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(kvs).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
