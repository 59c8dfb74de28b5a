// Stand-in for the update SDK's encoder: the MD5 of the bytes as 32 lower-case hex chars.
package com.meituan.android.uptodate.util;

import java.security.MessageDigest;

public class EncodeUtils {
    public static String encode(byte[] data) {
        if (data == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
