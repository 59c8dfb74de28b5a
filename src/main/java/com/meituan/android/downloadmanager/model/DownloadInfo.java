/*
 * Kept plain data holder describing one download and its state.
 */
package com.meituan.android.downloadmanager.model;

import android.support.annotation.Keep;

@Keep
public class DownloadInfo {
    public String url;
    public String destDir;
    public String reportType;
    public int state;
}
