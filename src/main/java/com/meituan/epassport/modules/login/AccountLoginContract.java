/*
 * Declares the account-login screen's view and its presenter. The presenter takes an
 * AccountLoginInfo to start a login, and the outcome comes back through the view's success, error,
 * failure and user-update callbacks.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ErrorInfo;

public interface AccountLoginContract {

    interface AccountLoginView extends BaseView {

        /**
         * This returns an int, whereas the mobile contract's initProgressDialog returns nothing.
         */
        int initProgressDialog();

        void fillAccountInfo(AccountLoginInfo accountLoginInfo);

        void setLoginMode(int mode);

        int getLoginMode();

        void onLoginSuccess(User user);

        void onLoginError(ErrorInfo errorInfo);

        /**
         * All six inputs are plain Strings, so the view receives them already converted from any
         * CharSequence.
         */
        void fillInputs(String login, String tenantId, String countryCode, String captcha, String encryptedMsg, String msc);

        void onLoginFailed(Throwable throwable);

        void onUserUpdated(User user);
    }

    interface AccountLoginPresenter {

        void startLogin(AccountLoginInfo accountLoginInfo);

        void requestLogin();

    }

}
