/*
 * Builds and holds the account dependency graph: a Context, an OkHttpClient, a Retrofit instance
 * and an EpassportApi, each created lazily and at most once per component, plus one
 * MembersInjector per target class. initialize wires each provider to the one before it and hands
 * the shared EpassportApi provider to every members injector. Each inject overload forwards its
 * argument to the matching injector. Instances come only from Builder.build, which requires a
 * ContextModule and supplies a default NetworkModule.
 */
package com.meituan.epassport.injector;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EPassportSDKMembersInjector;
import com.meituan.epassport.component.ChangePasswordPresenter;
import com.meituan.epassport.component.ChangePasswordPresenterMembersInjector;
import com.meituan.epassport.component.SmsCodeRequester;
import com.meituan.epassport.component.SmsCodeRequesterMembersInjector;
import com.meituan.epassport.component.voice.VoiceLoginPresenter;
import com.meituan.epassport.component.voice.VoiceLoginPresenter_MembersInjector;
import com.meituan.epassport.component.voice.VoiceSendSmsPresenter;
import com.meituan.epassport.component.voice.VoiceSendSmsPresenter_MembersInjector;
import com.meituan.epassport.core.error.PicCaptchaDialogFragment;
import com.meituan.epassport.core.error.PicCaptchaDialogFragmentMembersInjector;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsAccountPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter;
import com.meituan.epassport.core.presenter.V2LoginAccountPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter;
import com.meituan.epassport.core.presenter.V2LoginMobilePresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter;
import com.meituan.epassport.core.presenter.V2SendSMSPresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2VerificationMobilePresenter;
import com.meituan.epassport.core.presenter.V2VerificationMobilePresenter_MembersInjector;
import com.meituan.epassport.core.presenter.V2VerificationSMSPresenter;
import com.meituan.epassport.core.presenter.V2VerificationSMSPresenter_MembersInjector;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.dialog.CaptchaDialogFragment_MembersInjector;
import com.meituan.epassport.modules.addAccount.AddAccountPresenter;
import com.meituan.epassport.modules.addAccount.AddAccountPresenterMembersInjector;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenterMembersInjector;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.modules.login.presenter.LoginPresenter;
import com.meituan.epassport.modules.login.presenter.LoginPresenter_MembersInjector;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter_MembersInjector;
import com.meituan.epassport.modules.password.presenter.PasswordPresenterMembersInjector;
import com.meituan.epassport.modules.password.presenter.PasswordPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter;
import com.meituan.epassport.modules.reset.account.ChangeAccountPresenter_MembersInjector;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdPresenter_MembersInjector;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter_MembersInjector;
import com.meituan.epassport.network.ApiServiceFactory;
import com.meituan.epassport.network.NetworkModule;
import com.meituan.epassport.network.OkHttpClientFactory;
import com.meituan.epassport.network.RetrofitFactory;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAccountComponent implements AccountComponent {

    /**
     * The four providers form a chain, Context to OkHttpClient to Retrofit to EpassportApi, and
     * are assigned in that order in initialize.
     */
    private Provider<Context> provideContextProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<Retrofit> provideRestAdapterProvider;
    private Provider<EpassportApi> provideAccApiServiceProvider;
    /**
     * One injector per target class. Each is created from the same provideAccApiServiceProvider.
     */
    private MembersInjector<CaptchaDialogFragment> captchaDialogFragmentMembersInjector;
    private MembersInjector<PicCaptchaDialogFragment> picCaptchaDialogFragmentMembersInjector;
    /**
     * Some field names differ from their types; for example, findPassWordPresenterMembersInjector
     * serves PasswordPresenter. The inject overloads below show which field handles which type.
     */
    private MembersInjector<PasswordPresenter> findPassWordPresenterMembersInjector;
    private MembersInjector<EPassportSDK> ePassportSDKMembersInjector;
    private MembersInjector<BindPhonePresenter> bindPhonePresenterMembersInjector;
    private MembersInjector<RebindPhonePresenter> rebindPhonePresenterMembersInjector;
    private MembersInjector<ChangeAccountPresenter> changeAccountPresenterMembersInjector;
    private MembersInjector<ChangePwdPresenter> changePwdPresenterMembersInjector;
    private MembersInjector<SignUpPresenter> signUpPresenterMembersInjector;
    private MembersInjector<AccountLoginPresenter> accountLoginPresenterMembersInjector;
    private MembersInjector<MobileLoginPresenter> mobileLoginPresenterMembersInjector;
    private MembersInjector<LoginPresenter> smsVerifyPresenterMembersInjector;
    private MembersInjector<AddAccountPresenter> addAccountPresenterMembersInjector;
    private MembersInjector<V2LoginAccountPresenter> v2LoginAccountPresenterMembersInjector;
    private MembersInjector<AbsAccountPresenter> absAccountPresenterMembersInjector;
    private MembersInjector<V2LoginMobilePresenter> v2LoginMobilePresenterMembersInjector;
    private MembersInjector<V2SendSMSPresenter> v2SendSMSPresenterMembersInjector;
    private MembersInjector<SmsCodeRequester> sMSVerificationPresenterMembersInjector;
    private MembersInjector<V2VerificationSMSPresenter> v2VerificationSMSPresenterMembersInjector;
    private MembersInjector<ChangePasswordPresenter> weakPasswordPresenterMembersInjector;
    private MembersInjector<VoiceSendSmsPresenter> yodaVoicePresenterMembersInjector;
    private MembersInjector<VoiceLoginPresenter> yodaVoiceLoginPresenterMembersInjector;
    private MembersInjector<V2VerificationMobilePresenter> v2VerificationMobilePresenterMembersInjector;

    /**
     * Private, so that only Builder.build can create a component, and only after it has checked
     * its modules.
     */
    private DaggerAccountComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once from the constructor. Nothing is built yet, because each factory only captures the
     * provider it depends on until get is first called.
     */
    private void initialize(final Builder builder) {

        // DoubleCheck.provider caches the first value the wrapped factory returns, so later get
        // calls from any thread return that same object.
        this.provideContextProvider = dagger.internal.DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
        // Each factory takes the provider field assigned on the line above, so these four lines
        // must stay in this order. If one were moved down, the field it reads would still be null
        // when captured.
        this.provideOkHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.restfulApiModule, provideContextProvider));
        this.provideRestAdapterProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.restfulApiModule, provideOkHttpClientProvider));
        // This is the provider every members injector below receives. The first injection that
        // reads it builds the OkHttpClient, the Retrofit instance and the EpassportApi in turn.
        this.provideAccApiServiceProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.restfulApiModule, provideRestAdapterProvider));
        this.captchaDialogFragmentMembersInjector = CaptchaDialogFragment_MembersInjector.create(provideAccApiServiceProvider);
        this.picCaptchaDialogFragmentMembersInjector = PicCaptchaDialogFragmentMembersInjector.create(provideAccApiServiceProvider);
        this.findPassWordPresenterMembersInjector = PasswordPresenterMembersInjector.create(provideAccApiServiceProvider);
        this.ePassportSDKMembersInjector = EPassportSDKMembersInjector.create(provideAccApiServiceProvider);
        this.bindPhonePresenterMembersInjector = BindPhonePresenterMembersInjector.create(provideAccApiServiceProvider);
        this.rebindPhonePresenterMembersInjector = RebindPhonePresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.changeAccountPresenterMembersInjector = ChangeAccountPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.changePwdPresenterMembersInjector = ChangePwdPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.signUpPresenterMembersInjector = SignUpPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.accountLoginPresenterMembersInjector = AccountLoginPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.mobileLoginPresenterMembersInjector = MobileLoginPresenter_MembersInjector.create(provideAccApiServiceProvider);
        // smsVerifyPresenterMembersInjector is built from LoginPresenter_MembersInjector and
        // serves inject(LoginPresenter).
        this.smsVerifyPresenterMembersInjector = LoginPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.addAccountPresenterMembersInjector = AddAccountPresenterMembersInjector.create(provideAccApiServiceProvider);
        this.v2LoginAccountPresenterMembersInjector = V2LoginAccountPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.absAccountPresenterMembersInjector = AbsAccountPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.v2LoginMobilePresenterMembersInjector = V2LoginMobilePresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.v2SendSMSPresenterMembersInjector = V2SendSMSPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.sMSVerificationPresenterMembersInjector = SmsCodeRequesterMembersInjector.create(provideAccApiServiceProvider);
        this.v2VerificationSMSPresenterMembersInjector = V2VerificationSMSPresenter_MembersInjector.create(provideAccApiServiceProvider);
        // weakPasswordPresenterMembersInjector serves ChangePasswordPresenter. The two yodaVoice
        // fields that follow serve VoiceSendSmsPresenter and VoiceLoginPresenter respectively.
        this.weakPasswordPresenterMembersInjector = ChangePasswordPresenterMembersInjector.create(provideAccApiServiceProvider);
        this.yodaVoicePresenterMembersInjector = VoiceSendSmsPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.yodaVoiceLoginPresenterMembersInjector = VoiceLoginPresenter_MembersInjector.create(provideAccApiServiceProvider);
        this.v2VerificationMobilePresenterMembersInjector = V2VerificationMobilePresenter_MembersInjector.create(provideAccApiServiceProvider);
    }

    /**
     * Each overload forwards to the injector created for its exact parameter type. A null argument
     * is passed through unchanged, and the captcha injector throws NullPointerException for it.
     */
    @Override
    public void inject(CaptchaDialogFragment captchaDialogFragment) {
        captchaDialogFragmentMembersInjector.injectMembers(captchaDialogFragment);
    }

    @Override
    public void inject(PicCaptchaDialogFragment picCaptchaDialogFragment) {
        picCaptchaDialogFragmentMembersInjector.injectMembers(picCaptchaDialogFragment);
    }

    @Override
    public void inject(BindResumeDialog resumeDialog) {
        // BindResumeDialog has no injector field. MembersInjectors.noOp leaves the object as it
        // is.
        MembersInjectors.noOp().injectMembers(resumeDialog);
    }

    @Override
    public void inject(PasswordPresenter passwordPresenter) {
        findPassWordPresenterMembersInjector.injectMembers(passwordPresenter);
    }

    @Override
    public void inject(EPassportSDK ePassportSDK) {
        ePassportSDKMembersInjector.injectMembers(ePassportSDK);
    }

    @Override
    public void inject(BindPhonePresenter bindPhonePresenter) {
        bindPhonePresenterMembersInjector.injectMembers(bindPhonePresenter);
    }

    @Override
    public void inject(RebindPhonePresenter rebindPhonePresenter) {
        rebindPhonePresenterMembersInjector.injectMembers(rebindPhonePresenter);
    }

    @Override
    public void inject(ChangeAccountPresenter changeAccountPresenter) {
        changeAccountPresenterMembersInjector.injectMembers(changeAccountPresenter);
    }

    @Override
    public void inject(ChangePwdPresenter resetPasswordPresenter) {
        changePwdPresenterMembersInjector.injectMembers(resetPasswordPresenter);
    }

    @Override
    public void inject(SignUpPresenter signUpPresenter) {
        signUpPresenterMembersInjector.injectMembers(signUpPresenter);
    }

    @Override
    public void inject(AccountLoginPresenter accountLoginPresenter) {
        accountLoginPresenterMembersInjector.injectMembers(accountLoginPresenter);
    }

    @Override
    public void inject(MobileLoginPresenter mobileLoginPresenter) {
        mobileLoginPresenterMembersInjector.injectMembers(mobileLoginPresenter);
    }

    @Override
    public void inject(LoginPresenter loginPresenter) {
        smsVerifyPresenterMembersInjector.injectMembers(loginPresenter);
    }

    @Override
    public void inject(AddAccountPresenter addAccountPresenter) {
        addAccountPresenterMembersInjector.injectMembers(addAccountPresenter);
    }

    @Override
    public void inject(V2LoginAccountPresenter v2LoginAccountPresenter) {
        v2LoginAccountPresenterMembersInjector.injectMembers(v2LoginAccountPresenter);
    }

    @Override
    public void inject(AbsAccountPresenter absAccountPresenter) {
        // ComponentReflectionInjector also picks this overload for a subclass of
        // AbsAccountPresenter that has no overload of its own.
        absAccountPresenterMembersInjector.injectMembers(absAccountPresenter);
    }

    @Override
    public void inject(V2LoginMobilePresenter v2LoginMobilePresenter) {
        v2LoginMobilePresenterMembersInjector.injectMembers(v2LoginMobilePresenter);
    }

    @Override
    public void inject(V2SendSMSPresenter v2SendSMSPresenter) {
        v2SendSMSPresenterMembersInjector.injectMembers(v2SendSMSPresenter);
    }

    @Override
    public void inject(SmsCodeRequester smsCodeRequester) {
        // SmsCodeRequester is served by sMSVerificationPresenterMembersInjector, which is built
        // from SmsCodeRequesterMembersInjector.
        sMSVerificationPresenterMembersInjector.injectMembers(smsCodeRequester);
    }

    @Override
    public void inject(V2VerificationSMSPresenter v2VerificationSMSPresenter) {
        v2VerificationSMSPresenterMembersInjector.injectMembers(v2VerificationSMSPresenter);
    }

    @Override
    public void inject(ChangePasswordPresenter weakPasswordPresenter) {
        weakPasswordPresenterMembersInjector.injectMembers(weakPasswordPresenter);
    }

    @Override
    public void inject(VoiceSendSmsPresenter yodaVoicePresenter) {
        yodaVoicePresenterMembersInjector.injectMembers(yodaVoicePresenter);
    }

    @Override
    public void inject(VoiceLoginPresenter yodaVoiceLoginPresenter) {
        yodaVoiceLoginPresenterMembersInjector.injectMembers(yodaVoiceLoginPresenter);
    }

    @Override
    public void inject(V2VerificationMobilePresenter v2VerificationMobilePresenter) {
        v2VerificationMobilePresenterMembersInjector.injectMembers(v2VerificationMobilePresenter);
    }

    /**
     * Collects the two modules before construction. Each setter rejects null through
     * Preconditions.checkNotNull, so a module field stays null only if its setter was never
     * called.
     */
    public static final class Builder {
        private ContextModule contextModule;
        private NetworkModule restfulApiModule;

        private Builder() {
        }

        /**
         * ContextModule has no default, and its absence fails here with IllegalStateException.
         * NetworkModule is optional and defaults to a new instance, so
         * builder().contextModule(m).build() succeeds while builder().build() throws.
         */
        public AccountComponent build() {
            if (contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            if (restfulApiModule == null) {
                this.restfulApiModule = new NetworkModule();
            }
            // The builder itself is passed on, and initialize reads both module fields from it.
            return new DaggerAccountComponent(this);
        }

        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = dagger.internal.Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Named restfulApiModule although it takes a NetworkModule; InjectManager calls it under
         * this name.
         */
        public Builder restfulApiModule(NetworkModule restfulApiModule) {
            this.restfulApiModule = dagger.internal.Preconditions.checkNotNull(restfulApiModule);
            return this;
        }
    }
}
