/*
 * Base for SMS code controllers. The constructor stores the root view and the result view, lets
 * the subclass find its widgets and build its presenter, then injects the presenter's
 * dependencies. Subclasses turn a tap into sendSmsCode, which fills a RetrieveInfo and hands it to
 * the presenter. The owning delegate forwards cancel and release to unsubscribe and destroy, which
 * act on the same presenter.
 */
package com.meituan.epassport.core.business.sms;

import android.text.TextUtils;
import android.view.View;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.BaseController;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.controller.extra.LoginFlags;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.track.StatUtil;

/**
 * 短信验证码控制器的基类，负责发送验证码请求
 */

public abstract class SmsCodeController extends BaseController {


    /**
     * Assigned by each subclass in initPresenter; every send, unsubscribe and destroy goes through
     * it.
     */
    protected AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> presenter;
    protected BaseView<SendSmsResult> view;

    private String trackCategory;
    private String trackAction;
    private String trackLabel;

    protected View rootView;

    protected abstract void initPresenter();

    public SmsCodeController(BaseView<SendSmsResult> view, View rootView) {
        this.rootView = rootView;
        this.view = view;
        // Both calls run before the subclass constructor body, so subclass fields must be set
        // inside these methods, not through field initializers.
        initView();
        initPresenter();
        // Injection needs the presenter, so it must come after initPresenter. view must not be
        // null here, because its activity supplies the application context.
        InjectManager.getInstance(view.getActivity().getApplicationContext()).inject(presenter);
    }

    public abstract void resetCountdown();

    protected void sendSmsCode(final int intcode, final String phone) {
        // A click is logged only when all three tracking strings are non-empty.
        if (!TextUtils.isEmpty(trackCategory)
                && !TextUtils.isEmpty(trackAction)
                && !TextUtils.isEmpty(trackLabel)) {
            StatUtil.onClick(trackCategory, trackAction, trackLabel);
        }

        RetrieveInfo retrieveInfo = new RetrieveInfo();
        retrieveInfo.setIntercode(intcode);
        retrieveInfo.setMobile(phone);
        // The part type comes from the global account parameters at send time.
        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
        // The WaiMai flag is worked out from the view's mode at the moment of sending.
        retrieveInfo.setWaiMaiLogin(LoginFlags.isWaimaiLogin(view.mode()));
        presenter.execute(retrieveInfo);
    }

    public void unsubscribe() {
        // Called by the delegates' cancel to stop the running request.
        presenter.unSubscribe();
    }

    public void destroy() {
        presenter.onDestroy();
        // After destroy, sendSmsCode must not be called, because it reads view.mode().
        view = null;
    }
}
