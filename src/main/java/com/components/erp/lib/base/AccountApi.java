/*
 * Contract an account implementation must meet so the SDK can read sign-in state, store binding
 * and user details, and can start sign-in, sign-out, password, phone and binding flows.
 * AccountDelegate forwards each call to whichever implementation is set. ResultCallback delivers
 * asynchronous results, or a message and code on failure. LoginSource supplies a tag and receives
 * the activity and AccountInfo once sign-in has a result.
 */
package com.components.erp.lib.base;

import android.app.Activity;

import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.waimai.bean.AccountInfo;

/**
 * 账户系统实现的接口
 */
public interface AccountApi {

    void setAccountStatus(int status);

    /**
     * 是否绑定门店
     */
    boolean isBindPoi();

    /**
     * 帐号状态
     */
    int getAccountStatus();


    String getRole();

    String getPoiId();

    void login();

    void modifyPassword2(Activity activity);

    void bindPhone2(Activity activity);

    String getToken2();

    String getBizAccountId();

    String getPartKey2();

    String getLoginName();

    void logout2();

    //延迟执行的登出
    void logoutWithDelay();

    void openBindTip();

    void bindPoi();


    interface ResultCallback<T> {
        void onSuccess(T data);
        void onFailure(String errMsg, int code);
    }

    interface LoginSource {
        String getSourceTag();
        void onLoginResult(BaseActivity activity, AccountInfo info);
    }

}
