package com.meituan.android.common.encryption;

import android.content.Context;

public class EncryptProcessor {

    /**
     * Encrypts the inputStr with the given algorithm.
     *
     * @param inputStr  the content to be encrypted
     * @param key       the key material of the secret key
     * @param algorithm the key generation algorithm
     * @return the result of encryption
     */
    @Deprecated
    public static byte[] encrypt(byte[] inputStr, byte[] key, String algorithm) {
        // Passes a null Context to the native call.
        return encryptAES(null, inputStr, key, algorithm);
    }

    /**
     * Only "AES", in any letter case, is handled; any other algorithm returns null, and a null
     * algorithm throws NullPointerException.
     */
    public static byte[] encryptAES(Context context, byte[] inputStr, byte[] key, String algorithm) {
        EncryptProcessor encryptProcessor = new EncryptProcessor();
        if (algorithm.equalsIgnoreCase("AES")) {
            // Mode 1 encrypts; decryptAES uses the same native call with mode 0.
            return EncryptionJni.encyptDataAES2(context, inputStr, key, 1);
        }
        return null;
    }

    /**
     * Decrypts the inputStr with the given algorithm.
     *
     * @param inputStr  the content to be decrypted
     * @param key       the key material of the secret key
     * @param algorithm the key generation algorithm
     * @return the result of decryption
     */
    @Deprecated
    public static byte[] decrypt(byte[] inputStr, byte[] key, String algorithm) {
        return decryptAES(null, inputStr, key, algorithm);
    }

    public static byte[] decryptAES(Context context, byte[] inputStr, byte[] key, String algorithm) {
        EncryptProcessor encryptProcessor = new EncryptProcessor();
        if (algorithm.equalsIgnoreCase("AES")) {
            // The same native method as encryption, so the mode argument alone selects the
            // direction.
            return EncryptionJni.encyptDataAES2(context, inputStr, key, 0);
        }
        return null;
    }
}
