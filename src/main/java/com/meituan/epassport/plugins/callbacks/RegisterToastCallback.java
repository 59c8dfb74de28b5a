/*
 * Default registration toasts. Each method shows one fixed message and, unlike
 * RegisterResultCallback, leaves the activity open. PluginRegistry supplies it when none was
 * registered.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtils;

public class RegisterToastCallback {

    public void onRegisterSuccess(FragmentActivity activity, User user) {
        ToastUtils.show(activity, "注册成功");
    }

    public void onRegisterFailure(FragmentActivity activity, Throwable t) {
        ToastUtils.show(activity, "注册失败");
    }
}
