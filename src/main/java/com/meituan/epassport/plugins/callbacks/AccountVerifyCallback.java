/*
 * Default handlers for account and phone verification results. Each method shows one short fixed
 * toast in the given activity. PluginRegistry hands out an instance of this class when none was
 * registered, and a subclass can override any method.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtils;

public class AccountVerifyCallback {

    public void onAccountVerifySuccess(FragmentActivity activity, User user) {
        ToastUtils.show(activity, "账号验证成功");
    }

    public void onAccountVerifyFailure(FragmentActivity activity, Throwable throwable) {
        ToastUtils.show(activity, "账号验证失败");
    }

    public void onPhoneVerifySuccess(FragmentActivity activity, User user) {
        ToastUtils.show(activity, "手机号验证成功");
    }

    public void onPhoneVerifyFailure(FragmentActivity activity, Throwable throwable) {
        ToastUtils.show(activity, "手机号验证失败");
    }
}
