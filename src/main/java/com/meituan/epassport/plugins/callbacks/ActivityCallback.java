/*
 * No-op activity hook. PluginRegistry creates it lazily and has no setter for it.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class ActivityCallback {

    public void onActivityEvent(FragmentActivity activity) {

    }
}
