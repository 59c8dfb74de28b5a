// Stand-in for the update SDK: a version-check callback that is also told why a check failed.
package com.meituan.android.uptodate.interfac;

public interface UpdateErrorCallback extends UpdateCallback {
    void onError(Exception e);
}
