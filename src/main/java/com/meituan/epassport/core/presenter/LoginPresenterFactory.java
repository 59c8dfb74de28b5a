/*
 * Picks and builds the presenter for each login method from the view's mode flags. The verify flag
 * is checked first. The extra flag and no flag both lead to the same V2Login or V2Send presenter.
 * Account and mobile presenters are built by reflection through create; SMS presenters are built
 * directly with event 2.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LoginPresenterFactory {

    /**
     * Requires a public constructor that takes exactly BaseView. Any reflection failure, or an
     * exception thrown by that constructor, is rethrown unchecked.
     */
    public static <U> U create(Class<U> clazz, BaseView<?> baseView5Presenter) {

        try {
            // getConstructor matches a public constructor whose one parameter is declared
            // BaseView. A generic BaseView<BizApiResponse<User>> parameter erases to BaseView, so
            // V2LoginAccountPresenter's constructor matches.
            Constructor<U> constructor = clazz.getConstructor(BaseView.class);
            return constructor.newInstance(baseView5Presenter);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + clazz, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + clazz, e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + clazz, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of " + clazz, e);
        }
    }

    public static AbsAccountPresenter produceAccountPresenter(BaseView<?> baseView) {
        // A mode carrying both flags gets the verification presenter, because the verify flag is
        // checked first.
        if (LoginFlags.hasVerifyFlag(baseView.mode())) {
            return create(V2VerificationAccountPresenter.class, baseView);
        } else if (LoginFlags.hasExtraFlag(baseView.mode())) {
            return create(V2LoginAccountPresenter.class, baseView);
        } else {
            return create(V2LoginAccountPresenter.class, baseView);
        }
    }

    public static AbsMobilePresenter produceMobilePresenter(BaseView<?> baseView) {
        if (LoginFlags.hasVerifyFlag(baseView.mode())) {
            return create(V2VerificationMobilePresenter.class, baseView);
        } else if (LoginFlags.hasExtraFlag(baseView.mode())) {
            return create(V2LoginMobilePresenter.class, baseView);
        } else {
            return create(V2LoginMobilePresenter.class, baseView);
        }
    }

    public static AbsSendSMSPresenter<SendSmsResult, RetrieveInfo>
    produceSendSMSPresenter(BaseView<SendSmsResult> view) {
        if (LoginFlags.hasVerifyFlag(view.mode())) {
            // The 2 becomes the presenter's event field.
            return new V2VerificationSMSPresenter(view, 2);
        } else if (LoginFlags.hasExtraFlag(view.mode())) {
            return new V2SendSMSPresenter(view, 2);
        } else {
            return new V2SendSMSPresenter(view, 2);
        }
    }

}
