/*
 * Declares the callbacks a bind-phone screen exposes and the operations its presenter offers. The
 * presenter reports progress, countdown ticks, the SMS-sent event, bind results and a confirmation
 * prompt through View. publishBindObservable lets the view signal back when the user confirms that
 * prompt.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;

import rx.Observable;

/**
 * Contract between the bind-phone screen and its presenter; the presenter drives the view only
 * through View callbacks.
 */
public interface BindPhoneContract {

    interface View extends BaseView {

        void bindSuccess(String fullPhoneNumber);

        void bindFailure(Throwable throwable);

        void setBtnEnabled(boolean isEnable);

        /**
         * Receives the seconds left; BindPhonePresenter sends 60 down to 0.
         */
        void countdown(Integer count);

        void smsAlreadySend();

        void showBindDialogFragment(String mobileNumber);

        Observable<Void> publishBindObservable();
    }

    interface Presenter {

        void bindByRetrieveInfo(RetrieveInfo retrieveInfo);

        void bindByLoginInfo(MobileLoginInfo mobileLoginInfo);

        void unsubscribe();
    }
}
