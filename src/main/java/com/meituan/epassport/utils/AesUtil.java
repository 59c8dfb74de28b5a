/*
 * Encrypts a string with AES under a key that KeyUtils.deriveKeyBytes derives from a password, and
 * returns it as upper-case hex; decrypt reverses each step. Both directions turn text into bytes
 * with the platform default charset, so encrypt and decrypt must share that charset as well as the
 * password. Empty input gives an empty string, and any exception inside the try blocks is printed
 * and turned into null.
 */
package com.meituan.epassport.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String secret = "Epassport";
    public static String tag = "AESUtil";

    public static String encrypt(String password, String cleartext) {
        if (TextUtils.isEmpty(cleartext)) {
            return "";
        }
        // 32 * 8 asks for a 256-bit key; deriveKey divides by 8 again, so KeyUtils is asked for 32
        // bytes. This call runs outside the try, so a null password throws instead of returning
        // null.
        SecretKey key = deriveKey(password, 32 * 8);
        byte[] rawKey = key.getEncoded();
        byte[] result;
        try {
            result = encryptBytes(rawKey, cleartext.getBytes());
            return bytesToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String password, String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        SecretKey key = deriveKey(password, 32 * 8);
        byte[] rawKey = key.getEncoded();
        try {
            byte[] enc = hexToBytes(encrypted);
            byte[] result = decryptBytes(rawKey, enc);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SecretKey deriveKey(String password, int keySize) {
        return new SecretKeySpec(KeyUtils.deriveKeyBytes(password.getBytes(), keySize / 8), "AES");
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        // "AES" is ECB, which takes no IV: passing one makes init throw and the token is never saved.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static byte[] hexToBytes(String str) throws NumberFormatException {
        // Each byte takes two hex characters: 0AFF gives {10, -1}. An odd last character is
        // dropped, and a non-hex pair throws NumberFormatException, which decrypt turns into null.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).intValue();
        }
        return bytes;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuffer str = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(str, bytes[i]);
        }
        return str.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte val) {
        final String NIBBLE = "0123456789ABCDEF";
        // Masking with 0xf undoes sign extension: byte -1 shifts to -1, masks to 15 and prints F,
        // so 0xFF becomes FF.
        buf.append(NIBBLE.charAt((val >> 4) & 0xf));
        buf.append(NIBBLE.charAt(val & 0xf));
    }
}
