/*
 * Acts as a process-wide singleton front end for the account SDK. install stores the application
 * context, theme and required params and triggers injection. The other methods then either open
 * account screens (login, sign-up, password and tenant recovery, phone binding) or run network
 * calls through mEPassportApi. Each network call passes a function two strings, writes them into
 * the global AccountParams and builds the request; the RxJava chain runs on the io scheduler and
 * delivers to an ApiSubscriber on the main thread. User and token state lives in AccountPrefs.
 * Callbacks are parked in AccountGlobal or PluginRegistry, and host switching writes static fields
 * of HostRewriteInterceptor.
 */
package com.meituan.epassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.constants.CountryCodeHelper;
import com.meituan.epassport.constants.EPassportConfig;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.modules.password.view.V2FindPasswordActivity;
import com.meituan.epassport.modules.reset.account.ChangeAccountActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;
import com.meituan.epassport.network.ApiSubscriber;
import com.meituan.epassport.network.HostConfig;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.interceptor.HostRewriteInterceptor;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.plugins.callbacks.AccountVerifyCallback;
import com.meituan.epassport.plugins.callbacks.PluginCallbacks;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.plugins.callbacks.RegisterResultCallback;
import com.meituan.epassport.plugins.callbacks.UserResultCallback;
import com.meituan.epassport.plugins.datasource.AccountDataSource;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.TrackAdapter;
import com.meituan.epassport.utils.AccountPrefs;
import com.meituan.epassport.utils.LogUtils;
import com.meituan.epassport.utils.ObservableUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class EPassportSDK {
    /**
     * Log tag used by asyncRefreshToken when a background refresh fails.
     */
    public static final String TAG = "EPassportSDK";
    /**
     * Only stored by setTestTracker and returned by isTestTracker; nothing else in this class
     * reads it.
     */
    private boolean isTestTracker;
    /**
     * Set by install to the application context rather than the caller's Activity. loginInterval's
     * background account cleanup and logout's filter step both use it.
     */
    private Context mContext;
    /**
     * Created lazily by getInstance. The private constructor leaves every field at its default
     * until install or the setters run.
     */
    private static EPassportSDK mInstance = null;
    /**
     * Request body shared by accountLogin and its captcha retry. It is cleared at the start of
     * each accountLogin call so keys from an earlier attempt are not sent again.
     */
    private Map<String, String> mAccountLoginMap = new HashMap<>();
    /**
     * Request body shared by mobileLogin and its captcha retry, cleared at the start of each
     * mobileLogin call in the same way as the account map.
     */
    private Map<String, String> mMobileLoginMap = new HashMap<>();
    /**
     * Read by accountLogin after a successful login. Only when true are the login info and the
     * login history saved.
     */
    private boolean isShowKeepPassword = false;// 默认不开启
    /**
     * Stored by setAccountLoginLayout and returned by getAccountLoginLayoutId; it stays 0 until a
     * layout id is set.
     */
    private int mAccountLoginLayoutId = 0;

    /**
     * Never assigned in this class. It is package-visible, and install passes this object to
     * InjectManager inject. Every network method here dereferences it.
     */
    EpassportApi mEPassportApi;
    private TrackAdapter mTrackAdapter;

    private EPassportSDK() {

    }

    /**
     * The first null test skips the lock once the instance exists. The second test inside the lock
     * stops two callers that both passed the first test from each creating an instance.
     */
    public static EPassportSDK getInstance() {
        if (mInstance == null) {
            synchronized (EPassportSDK.class) {
                if (mInstance == null) {
                    mInstance = new EPassportSDK();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Overwrites the context that install stored; a later install call replaces it again with the
     * application context.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isShowKeepPassword() {
        return isShowKeepPassword;
    }

    public void setTrackAdapter(TrackAdapter mTrackAdapter) {
        this.mTrackAdapter = mTrackAdapter;
    }

    public TrackAdapter getTrackAdapter() {
        return mTrackAdapter;
    }

    public void setTestTracker(boolean isTestTracker) {
        this.isTestTracker = isTestTracker;
    }

    public boolean isTestTracker() {
        return isTestTracker;
    }

    /**
     * Keeps the flag for accountLogin and mirrors it into the current theme's intercept setting,
     * so ThemeHolder.theme must already be set, as install does.
     */
    public void showKeepPassword(boolean isShowKeepPassword) {
        this.isShowKeepPassword = isShowKeepPassword;
        ThemeHolder.theme.setInterceptEnabled(this.isShowKeepPassword);
    }

    /**
     * 初始化操作
     * 参数：Context、EPassportTheme、IRequiredParams
     */
    public void install(Context context, EPassportTheme theme, IRequiredParams requiredParams) {
        /*初始化全局上下文*/
        AppContext.context = context.getApplicationContext();
        // Logging is switched from requiredParams before the remaining steps. The application
        // context is kept instead of the given one so the long-lived singleton does not hold an
        // Activity. The theme is set before injection, and EPassportConfig gets requiredParams
        // before AppContext init runs.
        LogUtils.debug = requiredParams.getLogDebug();
        mContext = context.getApplicationContext();
        //指定主题
        ThemeHolder.theme = theme;
        //注入
        InjectManager.getInstance(context).inject(this);
        //初始化EPassportConfig
        EPassportConfig.getInstance().init(requiredParams);
        //初始化AppContext
        AppContext.getInstance().init();
    }

    /**
     * 启动登录页
     *
     * @param context
     * @deprecated 调用方式不允许指定Flag参数
     */
    @Deprecated
    public void login(Context context) {
        // This deprecated form always uses NEW_TASK plus CLEAR_TASK, so the login screen starts in
        // a fresh task and the caller's activities in that task are finished.
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    /**
     * 启动登录页
     *
     * @param context
     * @deprecated 调用方式不允许指定Flag参数
     */
    @Deprecated
    public void login(Context context, ILoginCallback loginCallback) {
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, loginCallback);
    }

    /**
     * 启动登录页
     *
     * @param context
     * @param flags   参数内可传入 -1 不设置任何FLAG
     */
    public void login(Context context, int flags) {
        // Passing -1 makes loginInterval skip addFlags; any other value is added unchanged, so 0
        // adds no flags either.
        loginInterval(context, LoginActivity.class, flags, null);
    }

    /**
     * 启动登录页
     *
     * @param context
     * @param flags   参数内可传入 -1 不设置任何FLAG
     */
    public void login(Context context, int flags, ILoginCallback loginCallback) {
        loginInterval(context, LoginActivity.class, flags, loginCallback);
    }

    /**
     * 启动自定义页
     *
     * @param context
     * @param flags   参数内可传入 -1 不设置任何FLAG
     */
    public void customLogin(Context context, Class<? extends FragmentActivity> activity, int flags, ILoginCallback loginCallback) {
        // Same flow as login, but with the caller's activity class, which still receives the
        // Behavior extra and the cleared user state.
        loginInterval(context, activity, flags, loginCallback);
    }

    /**
     * 启动自定义页
     *
     * @param context
     * @param flags   参数内可传入 -1 不设置任何FLAG
     */
    public void customLogin(Context context, Class<? extends FragmentActivity> activity, int flags) {
        loginInterval(context, activity, flags, null);
    }

    /**
     * A non-null callback is handed to AccountGlobal; null leaves whatever login callback it
     * already holds.
     */
    private void loginInterval(Context context, Class<? extends Activity> loginActivity, int flags, ILoginCallback loginCallback) {
        if (null != loginCallback) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        // The stored user is cleared synchronously before the screen opens, so getUser and
        // getToken see a logged-out state at once. The saved account table is cleared on a
        // separate thread with the application context, so that work can finish after the activity
        // starts.
        AccountPrefs.clearUser(context);
        // 清除account表
        new Thread(() -> AccountDataSource.getInstance().clearAccounts(mContext)).start();
        final Intent intent = new Intent(context, loginActivity);
        Bundle bundle = new Bundle();
        // This path always sends Behavior 0 to the started activity.
        bundle.putInt("Behavior", 0);
        intent.putExtras(bundle);
        // -1 is the sentinel for "no flags".
        if (-1 != flags) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * 登出回调
     */
    public interface ILogoutCallback {

        void onLogoutSuccess();

        void onLogoutFailure(String message);
    }

    public void logout(Context context, final ILogoutCallback logoutCallback) {
        // With no stored access token, no request is made and the failure callback runs
        // synchronously on the calling thread.
        if (TextUtils.isEmpty(AccountPrefs.getAccountToken(context))) {
            logoutCallback.onLogoutFailure("您尚未登录");
            return;
        }
        // unwrapResponse hands the subscriber the LogoutResult itself rather than the response
        // wrapper.
        mEPassportApi.logout()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<LogoutResult, Boolean>() {
                    @Override
                    public Boolean call(LogoutResult logoutResult) {
                        // The filter always passes the result on. It runs on the io thread before
                        // delivery moves to the main thread, and it clears the added accounts only
                        // when the theme hides the logo.
                        if (ThemeHolder.theme.getHideLogo()) {
                            EPassportSDK.this.clearAddAccount(mContext);
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LogoutResult>(context) {
                    @Override
                    protected void onSuccess(LogoutResult result) {
                        // Local user data is cleared only after the server call succeeds; on
                        // failure the stored token stays in place.
                        AccountPrefs.clearUser(context);
                        logoutCallback.onLogoutSuccess();
                    }

                    @Override
                    protected void onFailure(BizApiException e) {
                        // The text shown comes from getShowMessage, which is given a fallback text
                        // for the logout case.
                        logoutCallback.onLogoutFailure(e.getShowMessage("登出失败"));
                    }
                });
    }

    /**
     * 启动注册页
     *
     * @param context
     */
    public void signUp(Context context) {
        // AccountParams 所有的app key 和 Secret信息
        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        // When AccountGlobal holds no AccountParams, nothing starts and no callback is told.
        if (accountParams != null) {
            Intent intent = new Intent(context, SignUpActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 启动注册页+注册回调
     *
     * @param context
     */
    public void signUp(Context context, final ISignUpCallback signUpCallback) {
        // 注册回调
        if (signUpCallback != null) {
            AccountGlobal accountGlobal = AccountGlobal.INSTANCE;
            // The first registered sign-up callback wins; a later one is ignored while one is
            // already held.
            if (accountGlobal.getSignUpCallback() == null) {
                accountGlobal.initSignUpCallback(signUpCallback);
            }
        }
        signUp(context);
    }

    public void signUp(Context context, RegisterResultCallback registerResultCallback) {
        // The registry receives the callback as given, null included, before the sign-up screen
        // starts.
        PluginRegistry.getInstance().setRegisterResultCallback(registerResultCallback);
        signUp(context);
    }

    /**
     * 启动修改账号页
     *
     * @param context
     */
    public void modifyAccount(Context context) {
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动修改密码页
     *
     * @param context
     */
    public void modifyPassword(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动找回账号引导页
     *
     * @param context
     */
    public void forgetAccount(Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        // TYPE_ACCOUNT selects account recovery; forgetAccAndPwd opens the same activity with
        // TYPE_PHONE instead.
        intent.putExtra(FindPassWordActivity.LAUNCH_TYPE, FindPassWordActivity.TYPE_ACCOUNT);
        context.startActivity(intent);
    }

    /**
     * 启动找回账号引导页
     *
     * @param context
     */
    public void forgetAccount(Context context, IForgotCallback mIForgotCallback) {
        // A null callback leaves the stored one in place; see setForgotCallback.
        setForgotCallback(mIForgotCallback);
        forgetAccount(context);
    }

    public void forgetAccAndPwd(Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        //找回密码
        intent.putExtra(FindPassWordActivity.LAUNCH_TYPE, FindPassWordActivity.TYPE_PHONE);
        context.startActivity(intent);
    }

    public void forgetAccAndPwd(Context context, IForgotCallback mIForgotCallback) {
        setForgotCallback(mIForgotCallback);
        forgetAccAndPwd(context);
    }

    public void setForgotCallback(IForgotCallback mIForgotCallback) {
        // Null is ignored, so a stored forgot callback cannot be cleared through this method.
        if (mIForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback = mIForgotCallback;
        }
    }

    /**
     * 忘记租户名
     *
     * @param context
     */
    public void forgetTenant(Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra(FindPassWordActivity.LAUNCH_TYPE, FindPassWordActivity.TYPE_TENANT);
        // From a FragmentActivity, the screen starts for a result with LOGIN_REQUEST so the caller
        // gets it back in onActivityResult. From any other context it starts with no result.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, FindPassWordActivity.LOGIN_REQUEST);
        } else {
            context.startActivity(intent);
        }
    }

    public void v2ForgetAccountAndPassword(Context context) {
        // launch_type is 2 here, 1 in v2ForgetAccount and 3 in v2ForgetTenant; all of them go
        // through v2ForgetPassword.
        v2ForgetPassword(context, 2);
    }

    public void v2ForgetAccountAndPassword(Context context, IForgotCallback mIForgotCallback) {
        setForgotCallback(mIForgotCallback);
        v2ForgetPassword(context, 2);
    }

    public void v2ForgetAccount(Context context) {
        v2ForgetPassword(context, 1);
    }

    public void v2ForgetAccount(Context context, IForgotCallback mIForgotCallback) {
        setForgotCallback(mIForgotCallback);
        v2ForgetPassword(context, 1);
    }

    public void v2ForgetTenant(Context context) {
        v2ForgetPassword(context, 3);
    }

    public void v2ForgetTenant(Context context, IForgotCallback mIForgotCallback) {
        setForgotCallback(mIForgotCallback);
        v2ForgetPassword(context, 3);
    }

    public void v2ForgetPassword(Context context, int type) {
        Intent intent = new Intent(context, V2FindPasswordActivity.class);
        intent.putExtra("launch_type", type);
        // Only a FragmentActivity context starts the screen, with request code 100; any other
        // context returns without starting anything.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 100);
        }
    }

    /**
     * 启动添加用户
     *
     * @param context
     * @param userResultCallback
     */
    public void addAccount(Context context, UserResultCallback userResultCallback) {
        // A null callback is replaced by a new UserResultCallback, so PluginRegistry always
        // receives a non-null one.
        if (null == userResultCallback) {
            userResultCallback = new UserResultCallback();
        }
        EPassportSDK.getInstance().registerEpassportAccountaddHook(userResultCallback);
        Intent intent = new Intent(context, AddAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定手机回调
     */
    public interface IBindPhoneCallback {
        void onBindPhoneSuccess(FragmentActivity context, BizInfoResult infoResult, String s);

        void onBindPhoneFailure(FragmentActivity context, Throwable e);
    }

    /**
     * 绑定手机页回退回调
     */
    public interface IBackPressedCallback {
        void onBackPressed(FragmentActivity context, BizInfoResult bizInfoResult);
    }

    /**
     * 启动绑定手机页
     *
     * @param context
     */
    public Subscription bindPhone(final Context context) {
        // The returned Subscription lets the caller cancel the lookup before either bind screen is
        // chosen.
        return
                ObservableUtils.emitValue(
                        new Func2<String, String, Observable<BizApiResponse<BizInfoResult>>>() {
                            @Override
                            public Observable<BizApiResponse<BizInfoResult>> call(String last4Phone, String tempToken) {
                                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                                // The two strings from emitValue go into AccountParams as extra
                                // param two and extra param one before getBizInfo is built. The
                                // login and refresh calls use the same setup.
                                accountParams.setExtraParamTwo(last4Phone);
                                accountParams.setExtraParamOne(tempToken);
                                return mEPassportApi.getBizInfo();
                            }
                        })
                        .compose(ResponseTransformers.unwrapResponse())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BizInfoResult>(context) {
                            @Override
                            protected void onSuccess(BizInfoResult bizInfoResult) {
                                // The lookup result is stored in AccountGlobal before either
                                // screen is started.
                                AccountGlobal.INSTANCE.setBindPhoneData(bizInfoResult);
                                // A value of 1 means a phone is already bound, so the rebind
                                // screen receives the current intercode and phone number. Any
                                // other value opens the plain bind screen with no extras.
                                if (bizInfoResult.getBindMobile() == 1) {
                                    // 已绑定手机
                                    Intent intent = new Intent(context, RebindPhoneActivity.class);
                                    intent.putExtra(CountryCodeHelper.interCodeKey, bizInfoResult.getIntercode());
                                    intent.putExtra(CountryCodeHelper.phoneNumKey, bizInfoResult.getPhone());
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, BindPhoneActivity.class);
                                    context.startActivity(intent);
                                }
                            }

                            // This override does nothing, so a failed lookup starts no screen and
                            // reaches no callback from this class.
                            @Override
                            protected void onFailure(BizApiException e) {
                            }
                        });
    }

    /***
     *  启动绑定手机页 + 绑定回调 + 回退回调
     * @param context
     * @param bindPhoneCallback 成功回调
     * @param iBackPressedCallback 回退回调
     * @return
     */
    public Subscription bindPhone(final Context context, IBindPhoneCallback bindPhoneCallback, IBackPressedCallback iBackPressedCallback) {
        // Each callback is stored only when it is non-null and AccountGlobal holds none of that
        // kind yet, so the first registration wins.
        if (null != bindPhoneCallback && AccountGlobal.INSTANCE.getBindPhoneCallback() == null) {
            AccountGlobal.INSTANCE.initBindPhoneCallback(bindPhoneCallback);
        }
        if (null != iBackPressedCallback && AccountGlobal.INSTANCE.getBackPressedCallback() == null) {
            AccountGlobal.INSTANCE.initBackPressedCallback(iBackPressedCallback);
        }
        return bindPhone(context);
    }

    /**
     * 注册回调
     */
    public interface ISignUpCallback {
        void onSignUpSuccess(FragmentActivity activity, User user);

        void onSignUpFailure(FragmentActivity activity, Throwable e);
    }

    /**
     * 密码登录
     *
     * @param loginInfo       账号信息
     * @param loginCallback   登录回调
     */
    public Subscription accountLogin(final FragmentActivity context, final AccountLoginInfo loginInfo, final ILoginCallback loginCallback) {
        // Cleared before the request so captcha keys left by an earlier attempt are not resent
        // with new credentials.
        mAccountLoginMap.clear();
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }

        return ObservableUtils.emitValue(
                new Func2<String, String, Observable<BizApiResponse<User>>>() {
                    @Override
                    public Observable<BizApiResponse<User>> call(String last4Phone, String tempToken) {
                        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setExtraParamTwo(last4Phone);
                        accountParams.setExtraParamOne(tempToken);
                        // The map is filled inside the function, when the request is built.
                        // Numbers and booleans become strings by concatenation; for example, a
                        // part type of 3 is sent as "3".
                        mAccountLoginMap.put("login", loginInfo.getLogin().toString());
                        mAccountLoginMap.put("password", loginInfo.getPassword().toString());
                        mAccountLoginMap.put("part_type", loginInfo.getPartType() + "");
                        mAccountLoginMap.put("part_key", loginInfo.getPartKey() + "");
                        mAccountLoginMap.put("remember_password", loginInfo.getRememberPwd() + "");
                        return mEPassportApi.loginV3(mAccountLoginMap);
                    }
                })
                .compose(ResponseTransformers.flattenResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<?extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<?extends BizApiResponse<User>> call(Throwable throwable) {
                        return ErrorHandler.retryWithCaptchaDialog(throwable, context, 1,new Func2<String, String, Observable<BizApiResponse<User>>>(){
                            @Override
                            public Observable<BizApiResponse<User>> call(String yodaCode, String yodaToken) {
                                mAccountLoginMap.put("captcha_v_token",yodaToken);
                                mAccountLoginMap.put("captcha_code",yodaCode);
                                return  mEPassportApi.loginV3(mAccountLoginMap).compose(ResponseTransformers.flattenResponse())
                                        .subscribeOn(Schedulers.io());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BizApiResponse<User>>(context) {
                    @Override
                    protected void onSuccess(BizApiResponse<User> response) {
                        // flattenResponse keeps the BizApiResponse wrapper, so the user is read
                        // with getData. The user is always saved; login info and login history are
                        // kept only when showKeepPassword was turned on.
                        User user = response.getData();
                        AccountPrefs.saveUser(context, user);
                        if (isShowKeepPassword) {
                            AccountPrefs.saveLoginInfo(context, loginInfo);
                            // 添加用户账号到历史
                            AccountPrefs.addLoginHistory(context, user.getLogin());
                        }
                        // Null-checked because callers may pass null; a non-null callback was also
                        // handed to AccountGlobal at the start.
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(context, user);
                        }
                    }

                    @Override
                    protected void onFailure(BizApiException e) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(context, e);
                        }
                    }
                });
    }

    /**
     * 手机验证码登录
     *
     * @param mobileLoginInfo 手机登录信息
     * @param loginCallback   登录回调
     */
    public Subscription mobileLogin(final FragmentActivity context, final MobileLoginInfo mobileLoginInfo, final ILoginCallback loginCallback) {
        // Same flow as accountLogin, but for the SMS-code request; the map is cleared for the same
        // reason.
        mMobileLoginMap.clear();
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
        return ObservableUtils.emitValue(
                new Func2<String, String, Observable<BizApiResponse<User>>>() {
                    @Override
                    public Observable<BizApiResponse<User>> call(String last4Phone, String tempToken) {
                        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setExtraParamTwo(last4Phone);
                        accountParams.setExtraParamOne(tempToken);
                        mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
                        mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
                        mMobileLoginMap.put("intercode", mobileLoginInfo.getInterCode() + "");
                        mMobileLoginMap.put("part_type", mobileLoginInfo.getPartType() + "");
                        // The map holds mobile, sms_code, intercode and part_type. The captcha
                        // retry below adds its two keys to these same entries and resends them.
                        return mEPassportApi.mobileLoginV3(mMobileLoginMap);
                    }
                })
                .compose(ResponseTransformers.flattenResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        return ErrorHandler.retryWithCaptchaDialog(throwable, context, 1,new Func2<String, String, Observable<BizApiResponse<User>>>(){
                            @Override
                            public Observable<BizApiResponse<User>> call(String yodaCode, String yodaToken) {
                                mMobileLoginMap.put("captcha_v_token",yodaToken);
                                mMobileLoginMap.put("captcha_code",yodaCode);
                                return  mEPassportApi.mobileLoginV3(mMobileLoginMap).compose(ResponseTransformers.flattenResponse())
                                        .subscribeOn(Schedulers.io());
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BizApiResponse<User>>(context) {
                    @Override
                    protected void onSuccess(BizApiResponse<User> response) {
                        User user = response.getData();
                        AccountPrefs.saveUser(context, user);
                        // Unlike accountLogin, the login history is added on every success
                        // regardless of isShowKeepPassword, and the login info is never saved.
                        AccountPrefs.addLoginHistory(context, user.getLogin());
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(context, user);
                        }
                    }

                    @Override
                    protected void onFailure(BizApiException e) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(context, e);
                        }
                    }
                });
    }

    /**
     * accountLogin and mobileLogin call this on the main thread; the launch methods and
     * setLoginCallback also store it in AccountGlobal.
     */
    public interface ILoginCallback {
        /**
         * 登录成功
         *
         * @param user 包括user的基本信息
         */
        void onLoginSuccess(FragmentActivity activity, User user);

        /**
         * 登录失败
         */
        void onLoginFailure(FragmentActivity activity, BizApiException e);
    }

    /**
     * 获取当前的用户信息
     *
     * @param context
     * @return
     */
    public User getUser(Context context) {
        // Reads the user saved by the login methods; clearUser, a successful logout and
        // loginInterval clear it.
        return AccountPrefs.loadUser(context);
    }

    /**
     * 获取access_token，处于刷新时间段内时异步刷新
     *
     * @param context
     * @return
     */
    public String getToken(Context context) {
        // Times are in seconds. A refresh starts only strictly between the refresh-in and
        // expire-in stamps: with 1000 and 2000, a time of 1500 starts one, but 2000 or later does
        // not. The stored token is returned immediately, so this call still returns the old token.
        // Later calls return the new token once asyncRefreshToken has saved it.
        long mCurrentTime = System.currentTimeMillis() / 1000;
        if (mCurrentTime > AccountPrefs.getRefreshIn(context) && mCurrentTime < AccountPrefs.getExpireIn(context)) {
            asyncRefreshToken(context);
        }
        return AccountPrefs.getAccountToken(context);
    }

    private RefreshToken syncRefreshToken(final Context context) {
        // Built first so both fallbacks return it: onErrorReturn on any failure, and
        // firstOrDefault when nothing is emitted.
        final RefreshToken defaultRefreshToken = generateDefaultErrorToken(context);
        // toBlocking makes the calling thread wait until the refresh completes or fails. The
        // request runs on the io scheduler and is observed on the computation scheduler, not the
        // main thread.
        return ObservableUtils.emitValue(
                new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
                    @Override
                    public Observable<BizApiResponse<RefreshToken>> call(String last4Phone, String tempToken) {
                        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setExtraParamTwo(last4Phone);
                        accountParams.setExtraParamOne(tempToken);
                        Map<String, String> paramMaps = new HashMap<>();
                        paramMaps.put("access_token", AccountPrefs.getAccountToken(context));
                        paramMaps.put("refresh_token", AccountPrefs.getRefreshToken(context));
                        return mEPassportApi.refreshToken(paramMaps);
                    }
                })
                .compose(ResponseTransformers.unwrapResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .onErrorReturn(new Func1<Throwable, RefreshToken>() {
                    @Override
                    public RefreshToken call(Throwable throwable) {
                        return defaultRefreshToken;
                    }
                })
                .toBlocking()
                .firstOrDefault(defaultRefreshToken);
    }

    private RefreshToken generateDefaultErrorToken(final Context context) {
        RefreshToken token = new RefreshToken();
        //refresh过程发生异常采用默认的refresh token和access token
        token.setErrorReturn(true);
        // Only the access token is filled, from storage, and errorReturn is set so a caller can
        // tell that the token was not refreshed.
        token.setAccessToken(AccountPrefs.getAccountToken(context));
        return token;
    }

    private void asyncRefreshToken(final Context context) {
        // Skipped unless both the access token and the refresh token are stored, because the
        // request sends both.
        if (TextUtils.isEmpty(AccountPrefs.getAccountToken(context)) || TextUtils.isEmpty(AccountPrefs.getRefreshToken(context))) {
            return;
        }
        ObservableUtils.emitValue(
                new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
                    @Override
                    public Observable<BizApiResponse<RefreshToken>> call(String last4Phone, String tempToken) {
                        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setExtraParamTwo(last4Phone);
                        accountParams.setExtraParamOne(tempToken);
                        Map<String, String> paramMaps = new HashMap<>();
                        paramMaps.put("access_token", AccountPrefs.getAccountToken(context));
                        paramMaps.put("refresh_token", AccountPrefs.getRefreshToken(context));
                        return mEPassportApi.refreshToken(paramMaps);
                    }
                })
                .compose(ResponseTransformers.unwrapResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<RefreshToken>(context) {

                    @Override
                    protected void onSuccess(RefreshToken refreshToken) {
                        // Saving the result here is what lets later getToken calls return the
                        // refreshed token.
                        AccountPrefs.saveRefreshToken(context, refreshToken);
                    }

                    @Override
                    protected void onFailure(BizApiException e) {
                        // Failure is only logged. The old tokens stay stored, so the next getToken
                        // call inside the window tries again.
                        LogUtils.logError(TAG, "asyncRefreshToken fail,exception=" + e.getShowMessage());
                    }
                });
    }

    /**
     * 获取登录名
     *
     * @param context
     * @return
     */
    public String getLogin(Context context) {
        return AccountPrefs.getLogin(context);
    }

    /**
     * 查看是否为弱密码
     *
     * @param context
     * @return
     */
    public int isWeakPassword(Context context) {
        return AccountPrefs.getWeakPasswordFlag(context);
    }

    /**
     * 清除登录缓存
     *
     * @param context
     */
    public void clearUser(Context context) {
        AccountPrefs.clearUser(context);
    }

    public void setBetaEnv(boolean isBeta) {
        // Beta uses the beta host over http, otherwise the other host over https, and YodaHelper
        // is switched with the same flag. Host and scheme are static fields of
        // HostRewriteInterceptor, shared by all code that reads them.
        HostRewriteInterceptor.host = isBeta ? "beta.login.example" : "login.example";
        HostRewriteInterceptor.scheme = isBeta ? "http" : "https";
        YodaHelper.setYodaMode(isBeta);
    }

    public void setAccountLoginLayout(int layoutId) {
        this.mAccountLoginLayoutId = layoutId;
    }

    public int getAccountLoginLayoutId() {
        return this.mAccountLoginLayoutId;
    }

    public void setHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (host.contains("https")) {
                HostRewriteInterceptor.scheme = "https";
                HostRewriteInterceptor.host = host.substring("https".length() + 3);
            } else {
                HostRewriteInterceptor.scheme = "http";
                HostRewriteInterceptor.host = host.substring("http".length() + 3);
            }

        }
    }

    public void setLoginCallback(ILoginCallback loginCallback) {
        // Null is ignored, so this cannot clear a login callback already held in AccountGlobal.
        if (null != loginCallback) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }
    }

    /**
     * 是否支持输入租户的开关
     */
    public void showTenantInput(boolean isShowTenant) {
        // Forwards the flag to the current theme's setFullScreen, so ThemeHolder.theme must
        // already be set, as install does.
        ThemeHolder.theme.setFullScreen(isShowTenant);
    }

    /**
     * 绑定租户ID到storage中
     */
    public void bindTenantId(Context context) {
        AccountPrefs.saveBindedTenantId(context);
    }

    /**
     * 解绑租户ID从storage中
     */
    public void unbindTenantId(Context context) {
        AccountPrefs.clearBindedTenantId(context);
    }

    public void registerEpassportAccountLoginHook(PluginCallbacks callbacks) {
        PluginRegistry.getInstance().setPluginCallbacks(callbacks);
    }

    public void unregisterEpassportAccountLoginHook() {
        PluginRegistry.getInstance().clearPluginCallbacks();
    }

    public void registerEpassportAccountaddHook(UserResultCallback callbacks) {
        // addAccount calls this with its non-null callback just before starting the add-account
        // screen.
        PluginRegistry.getInstance().setUserResultCallback(callbacks);
    }

    public void registerEpassportVerifyUserHook(AccountVerifyCallback accountVerifyCallback) {
        PluginRegistry.getInstance().setAccountVerifyCallback(accountVerifyCallback);
    }

    public void unregisterEpassportVerifyUserHook(AccountVerifyCallback accountVerifyCallback) {
        PluginRegistry.getInstance().clearAccountVerifyCallback();
    }

    public boolean clearAddAccount(Context context) {
        // Returns the data source's result; logout also calls this on the io thread when the theme
        // hides the logo.
        return AccountDataSource.getInstance().clearAccounts(context);
    }

    public List<User> getAllUsers(Context context) {
        return AccountDataSource.getInstance().loadAllUsers();
    }

    public boolean changeUserName(Context context, User user) {
        return AccountDataSource.getInstance().saveCurrentUser(user);
    }

    /**
     * 切换环境，超出范围时使用第0个
     *
     * @param what
     */
    public void setEnv(int what) {
        // An out-of-range index falls back to 0, so -1 or hosts.length both select hosts[0]. Only
        // index 4 uses https; every other index uses http. YodaHelper receives the index after the
        // fallback.
        if (what < 0 || what >= HostConfig.hosts.length) {
            what = 0;
        }
        HostRewriteInterceptor.host = HostConfig.hosts[what];
        HostRewriteInterceptor.scheme = (what == 4) ? "https" : "http";
        YodaHelper.setTypeIndex(what);
    }

    /**
     * 登录部分
     */
    public interface LoginBtnClickListener {
        /**
         * Two click hooks, one per login form, each receiving that form's info object.
         */
        void onAccountLoginClick(AccountLoginInfo loginInfo);

        void onMobileLoginClick(MobileLoginInfo loginInfo);
    }

    public interface IForgotCallback {
        /**
         * Stored in AccountGlobal by setForgotCallback, which the forget overloads that take a
         * callback call first.
         */
        void onResetPasswordSuccess(FragmentActivity activity);
    }

    /**
     * Passed to install, which reads getLogDebug directly and hands the whole object to
     * EPassportConfig init.
     */
    public interface IRequiredParams {
        int getPartType();

        int getBgSource();

        String getAppVersion();

        String getAppKey();

        String getSubBrandWaimaiAppKey();

        String getSubBrandWaimaiAppSecret();

        String getAppSecret();

        String getBizServicePhone();

        /**
         * getUUID and getFingerPrint declare IOException, so code that calls them has to handle
         * it.
         */
        String getUUID() throws IOException;

        String getFingerPrint() throws IOException;

        boolean getLogDebug();
    }
}
