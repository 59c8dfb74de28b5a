/*
 * Default registration-result handler. Success shows the register_success string and finishes the
 * activity, closing the registration page. Failure only shows a toast, leaving the page open for
 * another attempt. onButtonReady is an empty hook.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtils;

public class RegisterResultCallback {

    public void onRegisterSuccess(FragmentActivity activity, User user) {
        ToastUtils.show(activity, activity.getString(R.string.register_success));
        activity.finish();
    }

    public void onRegisterFailure(FragmentActivity activity, Throwable t) {
        ToastUtils.show(activity, activity.getString(R.string.sign_up_failure_message));
    }

    public void onButtonReady(Button button) {

    }
}
