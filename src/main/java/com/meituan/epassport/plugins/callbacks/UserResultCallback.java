/*
 * Empty default handler for user results. PluginRegistry returns it until a subclass instance is
 * registered, and results are otherwise ignored.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;

public class UserResultCallback {
    public void onUserSuccess(FragmentActivity activity, User user) {
    }

    public void onUserFailure(FragmentActivity activity, Throwable t) {
    }
}
