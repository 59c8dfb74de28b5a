package com.meituan.epassport.utils;

import java.security.MessageDigest;

/**
 * Derives an AES key of the asked length from a password: SHA-256 of the password, repeated to the
 * length when longer keys are asked.
 */
public class KeyUtils {

    /**
     * The digest is 32 bytes and is repeated cyclically. Length 16 takes the first 16 digest
     * bytes, 32 takes all of them, and 48 takes the digest followed by its first 16 bytes again.
     * Length 0 gives an empty key.
     */
    public static byte[] deriveKeyBytes(byte[] password, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password);
            byte[] key = new byte[length];
            for (int i = 0; i < length; i++) {
                key[i] = digest[i % digest.length];
            }
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
