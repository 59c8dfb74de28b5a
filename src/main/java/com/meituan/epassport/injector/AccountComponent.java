/*
 * Declares the injection targets of the account component, one inject overload per presenter,
 * dialog or SDK class that receives dependencies. DaggerAccountComponent implements each overload.
 * ComponentReflectionInjector scans this interface for one-parameter methods and keys each by its
 * parameter type, so an object of unknown static type can be routed to the matching overload by
 * its runtime class.
 */
package com.meituan.epassport.injector;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.component.SmsCodeRequester;
import com.meituan.epassport.component.ChangePasswordPresenter;
import com.meituan.epassport.component.voice.VoiceLoginPresenter;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter;
import com.meituan.epassport.core.presenter.V2VerificationMobilePresenter;
import com.meituan.epassport.core.presenter.V2VerificationSMSPresenter;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.presenter.LoginPresenter;
import com.meituan.epassport.modules.password.presenter.PasswordPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.component.voice.VoiceSendSmsPresenter;

public interface AccountComponent {

    void inject(BindPhonePresenter bindPhonePresenter);

    void inject(RebindPhonePresenter rebindPhonePresenter);

    void inject(AddAccountPresenter addAccountPresenter);

    void inject(SignUpPresenter signUpPresenter);

    void inject(AccountLoginPresenter accountLoginPresenter);

    void inject(MobileLoginPresenter mobileLoginPresenter);

    void inject(LoginPresenter loginPresenter);

    /**
     * DaggerAccountComponent implements this overload as a no-op, so a BindResumeDialog passes
     * through injection unchanged.
     */
    void inject(BindResumeDialog bindResumeDialog);

    void inject(EPassportSDK ePassportSDK);

    void inject(PasswordPresenter passwordPresenter);

    void inject(ChangeAccountPresenter mChangeAccountPresenter);

    void inject(ChangePwdPresenter mChangePwdPresenter);

    /**
     * CaptchaDialogFragment and PicCaptchaDialogFragment are distinct parameter types, so the
     * reflective lookup keeps a separate entry for each.
     */
    void inject(CaptchaDialogFragment captchaDialogFragment);

    void inject(PicCaptchaDialogFragment captchaDialogFragment);

    void inject(SmsCodeRequester smsCodeRequester);

    /**
     * When no exact match exists, the reflective injector walks superclasses. A subclass of
     * AbsAccountPresenter without its own overload here is therefore injected through this one.
     */
    void inject(AbsAccountPresenter absAccountPresenter);

    void inject(ChangePasswordPresenter changePasswordPresenter);

    void inject(VoiceSendSmsPresenter voiceSendSmsPresenter);

    void inject(VoiceLoginPresenter voiceLoginPresenter);

    /**
     * A new target class needs an overload here plus its implementation in DaggerAccountComponent.
     * Without one, the reflective injector falls back to a superclass overload or throws.
     */
    void inject(V2LoginMobilePresenter presenter);

    void inject(V2LoginAccountPresenter v2LoginAccountPresenter);

    void inject(V2SendSMSPresenter v2SendSMSPresenter);

    void inject(V2VerificationMobilePresenter v2VerificationMobilePresenter);

    void inject(V2VerificationSMSPresenter v2VerificationSMSPresenter);
}
