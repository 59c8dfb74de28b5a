package com.coloros.mcssdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) decryption of Base64 text with a text key.
 */
final class DesCipher {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private DesCipher() {
    }

    static String decrypt(String base64Text, String key) throws Exception {
        byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes of the UTF-8 key and throws when the key is
        // shorter than 8 bytes.
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(keyBytes)));
        // A wrong key or damaged text fails the padding check and throws here; nothing is caught.
        byte[] plain = cipher.doFinal(Base64.decode(base64Text, Base64.DEFAULT));
        return new String(plain, Charset.forName("UTF-8"));
    }
}
