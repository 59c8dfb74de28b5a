// Stand-in for the verification SDK's cipher: XXTEA over UTF-8 with the request token as key, Base64 out.
package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class XxteaCipher {
    private static final int DELTA = 0x9E3779B9;

    private XxteaCipher() {
    }

    /**
     * Encrypts data with the key (its UTF-8 bytes, first 16 used, zero padded); null on empty input.
     */
    public static String encrypt(String data, String key) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        byte[] keyBytes = new byte[16];
        if (key != null) {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(k, 0, keyBytes, 0, Math.min(16, k.length));
        }
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        int[] v = toInts(plain, true);
        int[] kk = toInts(keyBytes, false);
        encrypt(v, kk);
        return Base64.encodeToString(toBytes(v), Base64.NO_WRAP);
    }

    private static void encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return;
        }
        int z = v[n];
        int y;
        int sum = 0;
        int e;
        int p;
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    /**
     * Little-endian words; with length the byte count is kept as a last word.
     */
    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : Math.max(n, 4)];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            result[n] = data.length;
        }
        return result;
    }

    private static byte[] toBytes(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
