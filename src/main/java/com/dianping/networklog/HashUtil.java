package com.dianping.networklog;

import java.security.MessageDigest;

/**
 * MD5 of bytes as lower-case hex.
 */
final class HashUtil {
    private HashUtil() {
    }

    static String hash(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // %02x keeps leading zeros, so a result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as null data, gives null.
            return null;
        }
    }
}
