/*
 * Reads signing and hash data. fileMd5 hashes a file's bytes into a 32-digit hex string, and
 * getSelfCert returns the running app's first signature from PackageManager. getApkSignInfo opens
 * an APK as a jar, reads each entry through loadCertificates, and returns one encoded certificate.
 * A static flag with a setter and a getter records whether signature verification is enabled. Each
 * lookup catches its own errors and signals failure with an empty string, an empty array or null.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 应用签名验证工具类；文件MD5工具类
 */
public class VerifyUtils {

    /**
     * 返回文件MD5
     *
     * @param file 文件
     * @return 文件的MD5值；不是文件或出错返回""
     */
    public static String fileMd5(final File file) {
        String ret = "";
        if (file.isFile()) {
            byte[] buffer = new byte[4096];
            int len;
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                FileInputStream f = new FileInputStream(file);
                // Reads up to 1024 bytes at a time into the buffer and feeds only the len bytes
                // actually read to the digest.
                while ((len = f.read(buffer, 0, 1024)) != -1) {
                    digester.update(buffer, 0, len);
                }
                f.close();
                // Signum 1 makes the digest a non-negative number, so its hex form has no minus
                // sign.
                BigInteger bigInt = new BigInteger(1, digester.digest());
                // Padded with leading zeros to 32 characters.
                // A digest starting with byte 0x0f yields "0f...".
                ret = String.format("%032x", bigInt);
            } catch (Exception ignored) {
            }
        }
        return ret;
    }

    /**
     * 返回自己的签名，byte[]格式
     *
     * @param context Context
     * @return byte[] 自己的签名；获取失败返回空数组
     */
    public static byte[] getSelfCert(final Context context) {
        try {
            // GET_SIGNATURES fills PackageInfo.signatures. An empty signature list or any thrown
            // error, such as a missing package, falls through to the empty array.
            Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (sigs.length > 0) {
                return sigs[0].toByteArray();
            }
        } catch (Throwable tr) {
            LogUtils.d("getSelfCert exception: " + tr.getMessage());
        }
        return new byte[0];
    }

    /**
     * 返回文件的签名证书
     *
     * @param filePath 文件名
     * @return byte[] 文件的签名证书编码；获取失败返回null
     */
    public static byte[] getApkSignInfo(final String filePath) {
        final byte[] readBuffer = new byte[8192 * 8];
        Certificate[] jarCerts = null;
        JarFile jarfile = null;
        try {
            jarfile = new JarFile(filePath);
            Enumeration<JarEntry> jarEntries = jarfile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry je = jarEntries.nextElement();
                // Directories are skipped, and so are META-INF files, since the manifest and
                // signature files stored there are not themselves signed entries.
                if (je.isDirectory() || je.getName().startsWith("META-INF/")) {
                    continue;
                }
                // jarCerts is overwritten for every entry, so the certificate returned comes from
                // the last non-META-INF entry in the jar's order. If that entry yields null, the
                // result is null even when earlier entries had certificates.
                jarCerts = loadCertificates(jarfile, je, readBuffer);
            }
            if (jarCerts != null && jarCerts.length > 0) {
                // Only the first certificate of that entry is encoded and returned.
                return jarCerts[0].getEncoded();
            }
        } catch (Exception exception) {
            LogUtils.d("getApkSignInfo " + exception.getMessage());
        } finally {
            if (jarfile != null) {
                try {
                    jarfile.close();
                } catch (IOException e) {
                    LogUtils.d("jarFile close exception: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Drains the entry's stream into the shared buffer, discards the bytes, and then asks the
     * entry for its certificates; returns null on any error.
     */
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
        try {
            InputStream is = jarFile.getInputStream(je);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // the entry must be read completely before its certificates are available
            }
            is.close();
            return je != null ? je.getCertificates() : null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts as false until setSignatureVerifyEnable is called; in this class it is only stored
     * and reported.
     */
    private static boolean mSignatureVerifyState;

    public static void setSignatureVerifyEnable(boolean state) {
        LogUtils.d("VerifyUtils set signature verify function to: " + state);
        mSignatureVerifyState = state;
    }

    public static boolean isSignatureVerifyEnable() {
        LogUtils.d("VerifyUtils get signature verify function state: " + mSignatureVerifyState);
        return mSignatureVerifyState;
    }
}
