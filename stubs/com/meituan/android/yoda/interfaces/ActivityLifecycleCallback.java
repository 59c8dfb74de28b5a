// Stand-in for the verification SDK's hook that lets the shown page take the back key first.
package com.meituan.android.yoda.interfaces;

public interface ActivityLifecycleCallback {
    /**
     * @return true when the page consumed the back press.
     */
    boolean onBackPressed();
}
