/*
 * Declares the native AES routines; EncryptProcessor passes mode 1 to encrypt and mode 0 to
 * decrypt.
 */
package com.meituan.android.common.encryption;

public class EncryptionJni {

    @Deprecated
    public static native byte[] encyptDataAES(byte[] data, byte[] key, int mode);

    public static native byte[] encyptDataAES2(Object object, byte[] data, byte[] key, int mode);

}
