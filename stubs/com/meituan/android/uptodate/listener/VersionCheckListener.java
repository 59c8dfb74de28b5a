// Stand-in for the update SDK: told the result of a manual version check (null when it failed).
package com.meituan.android.uptodate.listener;

import com.meituan.android.uptodate.model.VersionInfo;

public interface VersionCheckListener {
    void onVersionChecked(VersionInfo versionInfo);
}
