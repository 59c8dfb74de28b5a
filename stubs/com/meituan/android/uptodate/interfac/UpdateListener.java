// Stand-in for the update SDK: follows one update (status codes 2 ignored, 3 found, 4 downloading, 5 downloaded, 6 patching, 7 patched, 8 failed, 9 timed out, 10 no storage) and its download progress.
package com.meituan.android.uptodate.interfac;

import com.meituan.android.uptodate.model.VersionInfo;

public interface UpdateListener {
    /** Whether a found update goes on to be offered. */
    boolean shouldNotify();

    void onStatusChanged(int status, VersionInfo versionInfo);

    void onDownloadProgress(long currentLength, long totalLength);
}
