/*
 * Loads the RSA public key bundled as the app asset kitefly_rsa_public.key, decoding X.509 DER
 * bytes with KeyFactory; the buffer size comes from available() on the asset stream.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import java.io.DataInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyReader {
    PublicKeyReader() {}

    static PublicKey get(Context context) throws Exception {
        DataInputStream dis = new DataInputStream(context.getAssets().open("kitefly_rsa_public.key"));
        byte[] keyBytes = new byte[dis.available()];
        dis.readFully(keyBytes);
        dis.close();
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }
}
