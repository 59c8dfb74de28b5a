/*
 * Loads an RSA private key from a PKCS#8 DER file by reading the whole file into memory and
 * decoding it with KeyFactory.
 */
package com.meituan.android.common.kitefly;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class PrivateKeyReader {
    /**
     * Reads from a fixed absolute path on external device storage; the buffer is sized from the
     * file length, and readFully throws if fewer bytes arrive.
     */
    public static PrivateKey get() throws Exception {
        File f = new File("/storage/emulated/0/BaiduNetdisk/private.key");
        FileInputStream fis = new FileInputStream(f);
        DataInputStream dis = new DataInputStream(fis);
        byte[] keyBytes = new byte[(int) f.length()];
        dis.readFully(keyBytes);
        dis.close();
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    /**
     * Same steps as get, but the relative path resolves against the process working directory.
     */
    public static PrivateKey get1() throws Exception {
        File f = new File("private.key");
        FileInputStream fis = new FileInputStream(f);
        DataInputStream dis = new DataInputStream(fis);
        byte[] keyBytes = new byte[(int) f.length()];
        dis.readFully(keyBytes);
        dis.close();
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    /**
     * Loads through get1 and prints the encoded key length; any failure prints nothing.
     */
    public static void main(String[] argv) {
        try {
            PrivateKey privateKey = get1();
            System.out.println(privateKey.getEncoded().length);
        } catch (Exception e) {

        }
    }
}
