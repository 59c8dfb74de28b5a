/*
 * Mutable public holder of per-download byte counts, a completion flag and a retry count; @Keep
 * exempts it from code shrinking.
 */
package com.meituan.android.downloadmanager.model;

import android.support.annotation.Keep;

@Keep
public class DownloadStateData {
    public long breakPointBytes;
    public long totalBytes;
    public boolean isComplete = false;
    public int retryCount = 0;
}
