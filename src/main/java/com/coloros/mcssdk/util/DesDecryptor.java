/*
 * Decrypts a string by handing it to DesCipher.decrypt with a key rebuilt on each call from a
 * fixed seed. Empty input and any decryption failure both yield an empty string, and failures are
 * logged.
 */
package com.coloros.mcssdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class DesDecryptor {
    // The key is the seed string with each adjacent byte pair swapped.
    private static String getKey() {
        byte[] bytes = toUtf8Bytes("com.nearme.mcs");
        // With an odd byte count the loop stops one byte short, so the last byte stays in place:
        // "abcde" becomes "badce".
        int length = bytes.length % 2 == 0 ? bytes.length : bytes.length - 1;
        for (int i = 0; i < length; i += 2) {
            byte b = bytes[i];
            int i2 = i + 1;
            bytes[i] = bytes[i2];
            bytes[i2] = b;
        }
        return bytes != null ? new String(bytes, Charset.forName("UTF-8")) : "";
    }

    public static String decrypt(String decryptStr) {
        // Null or empty input returns "" without building a key.
        if (!TextUtils.isEmpty(decryptStr)) {
            try {
                return DesCipher.decrypt(decryptStr, getKey());
            } catch (Exception e) {
                Logger.logError("desDecrypt-" + e.getMessage());
                return "";
            }
        }
        return "";
    }

    private static byte[] toUtf8Bytes(String data) {
        try {
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }
}
