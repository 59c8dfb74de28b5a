/*
 * Gives each login method the same three calls: invoke with its input, onPause and onDestroy. The
 * nested classes cover account-password login, mobile SMS-code login and sending SMS codes. Each
 * one gets its presenter from LoginPresenterFactory according to the view's mode. Account and
 * Mobile also inject that presenter through InjectManager. invoke runs InputHelper.checkMainThread
 * before starting a request, onPause cancels subscriptions and onDestroy makes the presenter drop
 * its view.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public interface LoginMethodProvider<T> {

    void invoke(T param);

    void onPause();

    void onDestroy();

    class Account implements LoginMethodProvider<AccountLoginInfo> {

        private AbsAccountPresenter accountPresenter;

        public Account(BaseView<BizApiResponse<User>> view) {
            accountPresenter = LoginPresenterFactory.produceAccountPresenter(view);
            // The view must already have an activity here, since its application context is taken
            // to reach InjectManager.
            InjectManager.getInstance(view.getActivity().getApplicationContext()).inject(accountPresenter);
        }

        @Override
        public void invoke(AccountLoginInfo param) {
            InputHelper.checkMainThread();
            // When either field is empty, nothing is sent and the view gets no callback.
            if (InputHelper.isAnyEmpty(param.getLogin(), param.getPassword())) {
                return;
            }
            accountPresenter.execute(param);
        }

        @Override
        public void onPause() {
            // Cancels any request in flight and hides the loading view.
            accountPresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            if (accountPresenter != null) {
                accountPresenter.onDestroy();
            }
        }

    }

    class Mobile implements LoginMethodProvider<MobileLoginInfo> {

        private AbsMobilePresenter mobilePresenter;

        public Mobile(BaseView<BizApiResponse<User>> view) {
            mobilePresenter = LoginPresenterFactory.produceMobilePresenter(view);
            InjectManager.getInstance(view.getActivity().getApplicationContext()).inject(mobilePresenter);
        }

        @Override
        public void invoke(MobileLoginInfo param) {
            InputHelper.checkMainThread();
            // As with account login, an empty mobile number or code ends the call silently.
            if (InputHelper.isAnyEmpty(param.getMobile(), param.getSmsCode())) {
                return;
            }
            mobilePresenter.execute(param);
        }

        @Override
        public void onPause() {
            mobilePresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            if (mobilePresenter != null) {
                mobilePresenter.onDestroy();
            }
        }
    }

    class Message implements LoginMethodProvider<RetrieveInfo> {

        private AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> sendSMSPresenter;

        public Message(BaseView<SendSmsResult> view) {
            // Unlike the other two, this presenter is not passed to InjectManager.
            sendSMSPresenter = LoginPresenterFactory.produceSendSMSPresenter(view);
        }

        @Override
        public void invoke(RetrieveInfo param) {
            InputHelper.checkMainThread();
            // The param is passed on as the info for the request.
            sendSMSPresenter.execute(param);
        }

        @Override
        public void onPause() {
            sendSMSPresenter.unSubscribe();
        }

        @Override
        public void onDestroy() {
            if (sendSMSPresenter != null) {
                sendSMSPresenter.onDestroy();
            }

        }
    }
}
