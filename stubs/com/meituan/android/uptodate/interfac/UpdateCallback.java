// Stand-in for the update SDK: told the result of a version check (null when it failed).
package com.meituan.android.uptodate.interfac;

import com.meituan.android.uptodate.model.VersionInfo;

public interface UpdateCallback {
    void onVersionInfo(VersionInfo versionInfo);
}
