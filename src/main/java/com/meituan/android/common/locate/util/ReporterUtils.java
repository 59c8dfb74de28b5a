/*
 * Utility file I/O and GZIP helpers. delete removes files under a path recursively, writeFile and
 * readFile store and load text, gz compresses a byte array, and the two ungz overloads expand GZIP
 * data from a byte array or a stream. The file methods are static synchronized, so they share the
 * class lock and never run at the same time as one another. The compression methods hold no lock
 * and keep no state. Every method catches its own exceptions and reports failure through its
 * return value: false for writeFile, and null for readFile, gz and ungz.
 */
package com.meituan.android.common.locate.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ReporterUtils {

    /**
     * Deletes a plain file directly. For a directory it recurses into each child, so every file
     * beneath it is removed while the directories themselves stay in place. A path that is neither
     * a file nor a directory, or a directory whose listing returns null, is left untouched.
     */
    public static synchronized void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File child : files) {
                delete(child);
            }
        }
    }

    /**
     * Opens the file in append or overwrite mode and writes the whole string. The result is false
     * only when opening or writing throws; errors while flushing or closing are logged but leave
     * the result true.
     */
    public static synchronized boolean writeFile(File file, String data, boolean append) {
        boolean success = true;
        // Being static synchronized, the method already holds the ReporterUtils.class monitor, so
        // this block re-enters the same lock.
        synchronized (ReporterUtils.class) {
            FileWriter fw = null;
            try {
                fw = new FileWriter(file, append);
                fw.write(data);
            } catch (Exception e) {
                success = false;
                LogUtils.log(ReporterUtils.class, e);
            } finally {
                if (fw != null) {
                    try {
                        fw.flush();
                        fw.close();
                    } catch (IOException closeException) {
                        LogUtils.log(ReporterUtils.class, closeException);
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns null for a null or missing file and when reading fails; an empty file gives "".
     */
    public static synchronized String readFile(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        String content = null;
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            // readLine strips line terminators, so lines are joined with no separator: a file
            // holding "a\nb" yields "ab".
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            content = stringBuilder.toString();
        } catch (Exception e) {
            LogUtils.log(ReporterUtils.class, e);
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException closeException) {
                LogUtils.log(ReporterUtils.class, closeException);
            }
        }
        return content;
    }

    /**
     * Compresses the whole array into an in-memory GZIP stream and returns its bytes, or returns
     * null if compression throws.
     */
    public static byte[] gz(byte[] b) {
        byte[] result = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(bout);
            gout.write(b);
            // The GZIP stream must be closed before toByteArray, because closing writes the
            // remaining deflated data and the GZIP trailer; reading the buffer earlier would give
            // truncated output.
            gout.close();
            result = bout.toByteArray();
            bout.close();
            LogUtils.d("ReporterUtils execute gz result: " + result.length + ", original size: " + b.length);
        } catch (Exception e) {
            result = null;
            LogUtils.log(ReporterUtils.class, e);
        }
        return result;
    }

    /**
     * Decompresses a complete GZIP byte array into an exactly sized array, or returns null when
     * the data is not valid GZIP or reading fails.
     */
    public static byte[] ungz(byte[] b) {
        byte[] result = null;
        // The working buffer starts at 10240 bytes and grows by doubling, so it is not reallocated
        // on every read.
        byte[] paramRet = new byte[10240];
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            GZIPInputStream gin = new GZIPInputStream(bais);
            DataInputStream din = new DataInputStream(gin);
            int curPos = 0;
            while (true) {
                // Guarantees 2048 free bytes before each read. Example: at curPos 8192 the check
                // is 8192 + 2048 = 10240, which is not greater than 10240, so there is no growth.
                // Once curPos reaches 10240, 12288 > 10240 and the buffer doubles to 20480.
                if (curPos + 2048 > paramRet.length) {
                    paramRet = Arrays.copyOf(paramRet, paramRet.length * 2);
                }
                // read may return fewer than 2048 bytes, so curPos advances by the actual count;
                // -1 marks the end of the decompressed data.
                int len = din.read(paramRet, curPos, 2048);
                if (len == -1) {
                    break;
                }
                curPos += len;
            }
            // Copies only the curPos bytes actually filled, so the result has the exact
            // decompressed length; an empty payload gives a zero-length array.
            result = new byte[curPos];
            System.arraycopy(paramRet, 0, result, 0, curPos);
            din.close();
            gin.close();
            bais.close();
        } catch (Exception e) {
            LogUtils.d("ReportUtils execute unzip error");
        }
        return result;
    }

    /**
     * Runs the same decompression loop as the byte-array overload, but reads from the caller's
     * stream and closes it on success. On failure the method returns null and does not close the
     * stream.
     */
    public static byte[] ungz(InputStream in) {
        byte[] result = null;
        byte[] paramRet = new byte[10240];
        try {
            GZIPInputStream gin = new GZIPInputStream(in);
            DataInputStream din = new DataInputStream(gin);
            int curPos = 0;
            while (true) {
                if (curPos + 2048 > paramRet.length) {
                    paramRet = Arrays.copyOf(paramRet, paramRet.length * 2);
                }
                int len = din.read(paramRet, curPos, 2048);
                if (len == -1) {
                    break;
                }
                curPos += len;
            }
            result = new byte[curPos];
            System.arraycopy(paramRet, 0, result, 0, curPos);
            din.close();
            gin.close();
            in.close();
        } catch (Exception e) {
            LogUtils.d("ReportUtils execute unzip error");
        }
        return result;
    }
}
