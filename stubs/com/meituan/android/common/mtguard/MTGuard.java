// Stand-in for the MTGuard security SDK (native): the identity and fingerprint are made in Java from the device and app facts; AES is plain javax.crypto.
package com.meituan.android.common.mtguard;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MTGuard {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Whether the guard is set up (init has run). */
    public static boolean selfExceptionCheck() {
        return context != null;
    }

    /** This device and app: a hex SHA-256 of the Android id, the package and the model. */
    public static byte[] userIdentification() {
        String androidId = "";
        String pkg = "";
        Context ctx = context;
        if (ctx != null) {
            try {
                androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidId = "";
            }
            pkg = ctx.getPackageName();
        }
        return hex(sha256(androidId + "|" + pkg + "|" + Build.MODEL)).getBytes(StandardCharsets.UTF_8);
    }

    /** The device fingerprint: the provider's facts and the device's, as Base64 JSON. */
    public static String deviceFingerprintData(DFPInfoProvider provider) {
        try {
            JSONObject json = new JSONObject();
            if (provider != null) {
                json.put("uuid", provider.getUUID());
                json.put("magic", provider.getMagicNumber());
                json.put("channel", provider.getChannel());
                json.put("push_token", provider.getPushToken());
                json.put("business", provider.business());
                json.put("source", provider.source());
                json.put("dpid", provider.dpid());
                json.put("optional", provider.optional());
            }
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("id", new String(userIdentification(), StandardCharsets.UTF_8));
            return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] encryptAES(byte[] data, byte[] key, String algorithm) {
        return aes(Cipher.ENCRYPT_MODE, data, key, algorithm);
    }

    public static byte[] decryptAES(byte[] data, byte[] key, String algorithm) {
        return aes(Cipher.DECRYPT_MODE, data, key, algorithm);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, String algorithm) {
        if (data == null || key == null) return null;
        try {
            byte[] k = new byte[16];
            System.arraycopy(sha256(new String(key, StandardCharsets.ISO_8859_1)), 0, k, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, algorithm == null ? "AES" : algorithm));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.ISO_8859_1));
        } catch (Exception e) {
            return new byte[32];
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
