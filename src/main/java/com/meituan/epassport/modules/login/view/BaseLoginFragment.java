/*
 * Base for the login pages. It hands a finished login or a failure to the globally registered
 * login callback, or shows a retry toast when none is registered. setLoginMode records a follow-up
 * code and opens ChangePwdActivity with request code 1000. onActivityResult then uses that
 * recorded code to choose which callback receives the stored user.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.Intent;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.network.errorhanding.ErrorMapper;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.ToastUtils;

public class BaseLoginFragment extends BaseFragment {
    /**
     * Follow-up code read in onActivityResult: 0 reports a normal login success, 1 an account
     * verification, 2 a user result, and any other value does nothing. It stays 0 until
     * setLoginMode is called.
     */
    private int behaviorType = 0;
    /**
     * Held for subclasses to use. The pager adapter sets it on each page it instantiates, but only
     * when the adapter holds a listener.
     */
    protected EPassportSDK.LoginBtnClickListener loginClickListener;
    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener listener){
        loginClickListener = listener;
    }

    /**
     * 登陆成功后直接调用此方法
     */
    public void onUserUpdated(User user) {
        EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
        if (callback != null) {
            callback.onLoginSuccess(getActivity(), user);
        } else {
            ToastUtils.showToast(getActivity(), "登录失败,请稍后重试");
        }
    }

    /**
     * 登录失败后回调此方法
     */
    public void onLoginFailed(Throwable e) {
        EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
        if (callback != null) {
            // The raw throwable is converted by ErrorMapper into a business API exception before
            // it reaches the callback.
            callback.onLoginFailure(getActivity(), ErrorMapper.toBizApiException(e));
        } else {
            ToastUtils.showToast(getActivity(), "登录失败,请稍后重试");
        }
    }

    /**
     * The follow-up recorded by setLoginMode.
     */
    public int getLoginMode() {
        return behaviorType;
    }

    /**
     * 记录登录扩展行为并跳转修改密码界面
     */
    public void setLoginMode(int behavior) {
        behaviorType = behavior;
        // The "from_weak_pw" extra flags this launch for the password screen. Request code 1000 is
        // the value onActivityResult matches.
        Intent intent = new Intent(getContext(), ChangePwdActivity.class);
        intent.putExtra("from_weak_pw", true);
        startActivityForResult(intent, 1000);
    }

    public void showFindAccountDialog() {
        FindAccountChoiceDialog.showDialog(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);

        // A null result intent ends handling even on RESULT_OK, so no follow-up runs unless the
        // password screen returns an intent.
        if (data == null) {
            return;
        }

        // 从修改密码界面返回
        if (requestCode == 1000 && resultcode == Activity.RESULT_OK) {
            if (behaviorType == 0) {
                // For behavior 0 the weak-password flag is cleared first. Success is then reported
                // with the user loaded from AccountPrefs, not with a user passed in.
                AccountPrefs.saveWeakPasswordFlag(getContext(), 0);
                EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
                if (callback != null) {
                    callback.onLoginSuccess(getActivity(), AccountPrefs.loadUser(getContext()));
                } else {
                    ToastUtils.showToast(getActivity(), "登录失败,请稍后重试");
                }
            } else if (behaviorType == 1) {
                // Behaviors 1 and 2 give the same stored user to plugin callbacks taken from
                // PluginRegistry instead of to the login callback.
                PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifySuccess(getActivity(), AccountPrefs.loadUser(getContext()));
            } else if (behaviorType == 2) {
                PluginRegistry.getInstance().getUserResultCallback().onUserSuccess(getActivity(), AccountPrefs.loadUser(getContext()));
            }
        }
    }
}
