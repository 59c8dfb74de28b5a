package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;

/**
 * Contract pairing the SMS login screen with its presenter.
 */
public interface MobileLoginContract {

    interface MobileLoginView extends BaseView {

        void initProgressDialog();

        void setLoginMode(int mode);

        void onMobileLoginSuccess(User user);

        void onLoginFailed(Throwable throwable);

        /**
         * The country code is kept as an int here, while the retrieve flow passes it as a String.
         */
        int getInterCode();

        void setInterCode(int interCode);

        void onUserUpdated(User user);
    }

    interface MobileLoginPresenter {

        void startMobileLogin(MobileLoginInfo loginInfo);

        void startRetrieve(RetrieveInfo retrieveInfo);

        /**
         * Sends no SMS: drops every request of this presenter still running (login or SMS send).
         * The screen calls it when it pauses.
         */
        void requestSms();
    }
}
