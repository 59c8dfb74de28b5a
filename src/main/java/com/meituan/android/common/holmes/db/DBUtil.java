package com.meituan.android.common.holmes.db;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the internal and external storage, in bytes.
 */
public final class DBUtil {
    private DBUtil() {
    }

    public static long getInternalAvailableStorageSize() {
        return available(Environment.getDataDirectory().getPath());
    }

    public static long getExternalAvailableStorageSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Unmounted external storage counts as 0 bytes free.
            return 0;
        }
        return available(Environment.getExternalStorageDirectory().getPath());
    }

    private static long available(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
