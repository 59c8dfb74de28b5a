/*
 * Listener whose methods DownloadServiceClient always invokes on the main thread for download
 * events.
 */
package com.meituan.android.downloadmanager.callback;

public interface DownloadCallback {
    void onProgress(long totalSize);

    void onProgressTotal(long current, long total);

    void onSuccess(String path);

    void onFailed();

    void onTimeout();
}
