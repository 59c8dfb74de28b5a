/*
 * Appends logs with status 2 to a dated local file, and sends every other log down the processor
 * chain to a LogPickupProcessorHolmes. Each record is encrypted with a DES key, converted to a
 * local log string, deflate-compressed, Base64-encoded and appended with writeUTF. The file cache
 * and the DES key are static, so every instance shares them. Before each append the free space on
 * the data partition is checked. After each append, a file over 8 MiB is trimmed by dropping its
 * oldest records.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.kitefly.utils.DESUtils;
import com.meituan.android.common.kitefly.utils.FileCountLimitedDiscCache;
import com.meituan.android.common.kitefly.utils.Logw;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.Deflater;

public class LogPickupProcessorNew extends LogProcessor{
    /**
     * Shared by all instances and created lazily by init(), which the constructor calls before the
     * first get().
     */
    private static FileCountLimitedDiscCache limitFileCaches;
    private final File file;
    /**
     * 8 MiB (8388608 bytes), used both as the minimum free space needed before writing and as the
     * file size that triggers trimming.
     */
    private static final int FILEMAXSIZE = 1024*1024*8;

    private static byte[] publicKey;
    private static byte[] encryptKey;
    /**
     * Derived once per process on the first pickup write and then reused by every later write.
     */
    private static String DES_KEY;


    /**
     * Forwards non-pickup logs to a LogPickupProcessorHolmes and binds this instance to the file
     * for the current day.
     */
    LogPickupProcessorNew(Context context, LogCacher cacher, LogUploader uploader) {
        super(context, cacher, uploader);
        mNext = new LogPickupProcessorHolmes(context, cacher, uploader);
        init ();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
        String time = sdf.format(new Date());
        Logw.i("FLY_DEBUG", "current time " + time);
        // The file name is the date plus "v2.txt", for example "2020_01_05v2.txt", so each day
        // starts a new file.
        file = limitFileCaches.get(time + "v2.txt");
        Logw.i("FLY_DEBUG", "init file::" + file.length());
        // The cache entry is stored under the bare date key, without the "v2.txt" suffix.
        if(!file.exists()){
            limitFileCaches.put(time, file);
        }

    }

    /**
     * Builds the file-count-limited cache over the "kitefly_pickup" folder in internal storage,
     * only when no earlier instance has built it yet.
     */
    private void init() {
        try {
            if(limitFileCaches == null) {
                File dir = new File(mContext.getFilesDir() + "/kitefly_pickup");
                limitFileCaches = new FileCountLimitedDiscCache(dir);
                Logw.d("FLY_DEBUG", "limitFileCaches is null, file exist::" + dir.exists());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    boolean process(Log log) {
        // Only status 2 logs are written to the local file; every other status goes through the
        // base class to the next processor.
        if(log.status == 2) {
            return justcachingLogsFile(log);
        } else {
            return super.process(log);
        }
    }

    /**
     * Returns false when free space is low or any step throws; a thrown error is also recorded as
     * a self-report log.
     */
    private boolean justcachingLogsFile(Log log) {
        boolean ret = true;
        DataOutputStream out = null;
        try {
            if (TextUtils.isEmpty(DES_KEY)) {
                if (publicKey == null) {
                    publicKey = PublicKeyReader.get(mContext).getEncoded();
                }
                if (encryptKey == null) {
                    encryptKey = EncryptedKeyReader.getEncryptKey(mContext);
                }

                // The stored encrypted key is decrypted with the public key, and the resulting
                // bytes are read as UTF-8 to form the DES key string.
                DES_KEY = new String(EncryptUtils.decryptByPublicKey(encryptKey, publicKey), "UTF-8");
                Logw.d("FLY_DEBUG", "DES_KEY loaded");
            }

            StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            long availableSize = blockSize * availableBlocks;
            // If the data partition has 8 MiB or less free, nothing is written.
            if (availableSize <= FILEMAXSIZE) {
                return false;
            }
            // The directory is recreated as well, in case the cache folder was removed after init.
            if (!file.exists()) {
                File dir = new File(mContext.getFilesDir() + "/kitefly_pickup");
                dir.mkdirs();
                file.createNewFile();
            }
            out = new DataOutputStream(new FileOutputStream(file, true));
            // Replaces the caller's log text with its encrypted form before the local log string
            // is built from it.
            log.log = DESUtils.encrypt(log.log, DES_KEY);
            String logS = LogConvertor.populateLocalLog(mContext, log);
            byte[] sLogs = logS.getBytes("UTF-8");
            int length = sLogs.length;
            // writeUTF limits each entry to 65535 bytes, so large logs are written in 49000-byte chunks
            if (length >= 49000) {
                int start = 0;
                int extra = length % 49000;
                // Example: 100000 bytes gives count 2 and extra 2000, so "split:2" is followed by
                // two 49000-byte chunks and one 2000-byte chunk.
                int count = (int) Math.floor(length / 49000);
                out.writeUTF("split:" + count);
                // Runs count + 1 times; the last pass writes the remainder, which is empty when
                // the length is an exact multiple of 49000.
                for (int i = 0; i <= count; i++) {
                    if (i == count) {
                        byte[] b = new byte[extra];
                        System.arraycopy(sLogs, start, b, 0, extra);
                        out.writeUTF(Base64.encodeToString(CommonUtils.deflateCompress(b, Deflater.BEST_COMPRESSION), Base64.DEFAULT));
                        out.flush();
                        start += extra;
                    } else {
                        byte[] b = new byte[49000];
                        System.arraycopy(sLogs, start, b, 0, b.length);
                        out.writeUTF(Base64.encodeToString(CommonUtils.deflateCompress(b, Deflater.BEST_COMPRESSION), Base64.DEFAULT));
                        out.flush();
                        start += b.length;
                    }
                }
            } else {
                // A log under 49000 bytes becomes a single compressed, Base64-encoded record.
                out.writeUTF(Base64.encodeToString(CommonUtils.deflateCompress(sLogs, Deflater.BEST_COMPRESSION), Base64.DEFAULT));
                out.flush();
            }
        } catch (Throwable e) {
            reportSelf(e);
            ret = false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        // Checked after the stream has closed, so file.length() includes the record just written.
        if(file != null && file.exists() && file.length() > FILEMAXSIZE) {
            trimToSize(file);
        }
        return ret;
    }

    /**
     * Copies every record after the first 31 into a ".backup" file, then renames that file over
     * the original, so the oldest records are dropped.
     */
    private void trimToSize(File file) {
        Logw.d("FLY_DEBUG", "trimToSize::" + file.length());
        File bakFile = new File(file.getAbsolutePath() + ".backup");
        DataInputStream dataInputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            if(bakFile.exists()) {
                bakFile.delete();
            }
            bakFile.createNewFile();
            int deleteIndex = 0;
            dataInputStream = new DataInputStream(new FileInputStream(file));
            dataOutputStream = new DataOutputStream(new FileOutputStream(bakFile, true));
            Logw.d("FLY_DEBUG", "trimToSize available::" + dataInputStream.available());
            String log;
            while(dataInputStream.available() > 0) {
                // deleteIndex runs from 0 to 30, so 31 records are skipped; a "split:N" header
                // counts as one record, the same as a chunk.
                if(deleteIndex <=30) {
                    dataInputStream.readUTF();
                    deleteIndex ++;
                } else {
                    log = dataInputStream.readUTF();
                    if(log != null) {
                        dataOutputStream.writeUTF(log);
                        dataOutputStream.flush();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if(dataInputStream != null) {
                    dataInputStream.close();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            try {
                if(dataOutputStream != null) {
                    dataOutputStream.close();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        try {
            // The rename is attempted even if the copy loop failed partway.
            bakFile.renameTo(file);
        } catch (Throwable e) {
        }
    }

}
