/*
 * Drives a password-reset screen by turning view events into account-service requests over RxJava
 * and reporting results back through PasswordContract.PasswordView. Three parameter maps carry
 * state between steps: loginParams feeds the masked-mobile lookup, smsParams feeds sending and
 * checking the account SMS code, and intlParams feeds sending and checking a code for a mobile
 * number and then listing that number's accounts. When a request fails with a ServerException that
 * YodaHelper marks as verified, verification is launched, and its callback adds request_code and
 * response_code to the same map and sends the request again. The login and partKey fields, set by
 * the view or by a successful SMS check, feed the final password reset. Every subscription goes
 * into one CompositeSubscription, which onNextStep clears.
 */
package com.meituan.epassport.modules.password.presenter;

import com.google.gson.Gson;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.core.error.YodaHelper.YodaConfig;
import com.meituan.epassport.modules.password.PasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.LogUtils;

import java.util.HashMap;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Each request hides progress on both success and error. A success response only advances the view
 * when its data is present and, for PhoneResult calls, its result field equals 1; any other
 * response just hides progress.
 */
public class PasswordPresenter implements PasswordContract.PasswordActions {

    /**
     * Package-private and set by nothing in this class; each request method calls it, so it must
     * be assigned before any view event arrives.
     */
    EpassportApi apiService;
    private PasswordContract.PasswordView view;
    private SchedulerProvider schedulers;
    private CompositeSubscription subscriptions;
    /**
     * Each map is created on first use and then reused, so keys from earlier calls, including
     * request_code and response_code added after verification, stay in place for later requests
     * that use the same map.
     */
    private HashMap<String, String> smsParams, loginParams, intlParams;
    /**
     * Set by setProgressVisible and read only in sendFollowUpVerify's success handler to decide
     * whether to move to the next page.
     */
    private boolean needsNextPage = false;
    /**
     * login and partKey are the account identifiers that submitNewPasswordRequest sends; they come
     * from showMaskPhone, showErrorMessage or a successful showSmsCode.
     */
    private String login;
    private String partKey;

    /**
     * Only the view and schedulers are injected; the composite starts empty and collects every
     * request this presenter starts.
     */
    public PasswordPresenter(PasswordContract.PasswordView view, SchedulerProvider schedulers) {
        this.view = view;
        this.schedulers = schedulers;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void showMaskPhone(String phone) {
        // Stores the value unchanged as the login later sent with the new password.
        login = phone;
    }

    @Override
    public void showErrorMessage(String part){
        // Stores the value unchanged as the part_key later sent with the new password.
        partKey = part;
    }

    /**
     * Builds a fresh loginParams on every call, which drops any request_code and response_code
     * left by an earlier verification, then starts the masked-mobile lookup. For example
     * prepareLoginVerify("A", "B") sends part_key=A and login=B.
     */
    public void prepareLoginVerify(String mobile, String number) {
        loginParams = new HashMap<>();
        loginParams.put("part_key", mobile);
        loginParams.put("login", number);
        loginParams.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        loginParams.put("captcha_v_token", "");
        loginParams.put("verify_event", "10");
        sendLoginVerify();
    }

    /**
     * Looks up the masked mobile for loginParams; on success the view gets the data and moves to
     * the next page. A later call to setProgressVisible depends on loginParams being filled here.
     */
    private void sendLoginVerify() {
        // The lambda stores the two values it receives on the shared AccountParams before the
        // request is built, so those extra params are set when getMaskedMobile runs.
        Subscription subscription = ClearIconBinder.withExtraParams((mobile, phone) -> {
            AccountParams params = AccountGlobal.INSTANCE.getAccountParams();
            params.setExtraParamTwo(mobile);
            params.setExtraParamOne(phone);
            return apiService.getMaskedMobile(loginParams);
        })
                .compose(ResponseTransformers.<PhoneInfo> flattenResponse())
                .observeOn(schedulers.ui()).onErrorResumeNext((throwable) -> {
                    // A server error may ask for Yoda verification; the request is retried once it succeeds.
                    if (throwable instanceof ServerException) {
                        view.showProgress(false);
                        YodaConfig.YodaConfigBuilder configBuilder = YodaHelper.buildYodaConfig((ServerException) throwable);
                        // Only a builder that reports verified gets a callback and starts
                        // verification; any other ServerException just falls through to the error
                        // below.
                        if (configBuilder.getVerified()) {
                            // The callback puts the two codes into loginParams and calls
                            // sendLoginVerify again, which adds a new subscription; the map keeps
                            // the codes for that retry.
                            configBuilder.setCallback((s, s2) -> {
                                loginParams.put("request_code", s);
                                loginParams.put("response_code", s2);
                                sendLoginVerify();
                                return null;
                            });
                            YodaConfig config = configBuilder.build();
                            try {
                                YodaHelper.verifyWithYoda(view.getFragmentActivity(), config);
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }
                    // The stream still ends in error even after verification starts, so the
                    // subscriber's error handler runs and calls ErrorHandler.showError.
                    return Observable.error(throwable);
                })
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        result -> {
                            view.showProgress(false);
                            // Any non-null data counts as success here; PhoneInfo has no result
                            // field check, unlike the SMS calls.
                            if (result != null && result.getData() != null) {
                                view.getMaskPhoneSuccess(result.getData());
                                view.showNextPager();
                            }
                        },
                        throwable -> {
                            view.showProgress(false);
                            ErrorHandler.showError(view, throwable);
                        });
        subscriptions.add(subscription);
    }

    @Override
    public void setProgressVisible(boolean isNext) {
        // Does nothing until prepareLoginVerify has built loginParams, because login and part_key
        // are copied from it.
        if (loginParams == null){
            return;
        }
        // Remembered so sendFollowUpVerify's success handler can read it after the request
        // completes.
        needsNextPage = isNext;
        if (smsParams == null) {
            smsParams = new HashMap<>();
        }
        smsParams.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        smsParams.put("verify_event", "10");
        // Copies the identifiers used in the masked-mobile lookup, so the SMS goes to the same
        // account.
        smsParams.put("login", loginParams.get("login"));
        smsParams.put("part_key", loginParams.get("part_key"));
        sendFollowUpVerify();
    }

    /**
     * Fills smsParams from the arguments rather than from loginParams and sends the SMS with
     * progress shown from the start.
     */
    @Override
    public void showAccountCodes(String part_key, String login) {
        if (smsParams == null) {
            smsParams = new HashMap<>();
        }
        smsParams.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        smsParams.put("verify_event", "10");
        smsParams.put("login", login);
        smsParams.put("part_key", part_key);
        sendSmsVerifyRequest(part_key, login, true);
    }

    /**
     * Sends the account SMS code. On result 1 it starts the countdown and then calls
     * prepareLoginVerify with the same part_key and login, so the masked-mobile lookup runs after
     * the code is sent.
     */
    private void sendSmsVerifyRequest(String part_key, String login, boolean showProgress) {
        Subscription subscription =
                apiService
                        .sendAccountSmsV2(smsParams)
                        .compose(ResponseTransformers.<PhoneResult> flattenResponse())
                        .observeOn(schedulers.ui())
                        .onErrorResumeNext((throwable) -> {
                            // observeOn(ui) sits before this handler so the view calls inside it
                            // run on the UI thread.
                            if (throwable instanceof ServerException) {
                                view.showProgress(false);
                                YodaConfig.YodaConfigBuilder configBuilder =
                                        YodaHelper.buildYodaConfig((ServerException) throwable);
                                if (configBuilder.getVerified()) {
                                    configBuilder.setCallback((s, s2) -> {
                                        smsParams.put("request_code", s);
                                        smsParams.put("response_code", s2);
                                        // Retries with showProgress false, so subscribing again
                                        // does not show the spinner a second time.
                                        sendSmsVerifyRequest(part_key, login, false);
                                        return null;
                                    });
                                    YodaConfig config = configBuilder.build();
                                    try {
                                        view.showProgress(false);
                                        YodaHelper.verifyWithYoda(view.getFragmentActivity(), config);
                                    } catch (Exception e) {
                                        return Observable.error(e);
                                    }
                                }
                            }
                            return Observable.error(throwable);
                        })
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(() -> view.showProgress(showProgress))
                        .subscribe(
                                response -> {
                                    view.showProgress(false);
                                    // A response with result other than 1 does not start the
                                    // countdown or the login lookup.
                                    if (response != null && response.getData() != null
                                            && response.getData().result == 1) {
                                        view.countdownSmsPassword();
                                        // Chains into the masked-mobile lookup, which moves the
                                        // view to the next page on its own success.
                                        prepareLoginVerify(part_key, login);
                                    }
                                },
                                throwable -> {
                                    view.showProgress(false);
                                    ErrorHandler.showError(view, throwable);
                                });
        subscriptions.add(subscription);
    }

    /**
     * Resends the account SMS with smsParams as left by setProgressVisible; it differs from
     * sendSmsVerifyRequest in always showing progress on subscribe and in advancing the page only
     * when needsNextPage is set, without starting a login lookup.
     */
    private void sendFollowUpVerify() {
        Subscription subscription =
                apiService
                        .sendAccountSmsV2(smsParams)
                        .compose(ResponseTransformers.<PhoneResult> flattenResponse())
                        .observeOn(schedulers.ui())
                        .onErrorResumeNext((throwable) -> {
                            if (throwable instanceof ServerException) {
                                view.showProgress(false);
                                YodaConfig.YodaConfigBuilder configBuilder =
                                        YodaHelper.buildYodaConfig((ServerException) throwable);
                                if (configBuilder.getVerified()) {
                                    configBuilder.setCallback((s, s2) -> {
                                        smsParams.put("request_code", s);
                                        smsParams.put("response_code", s2);
                                        // Retries go through showLoading again, so progress shows
                                        // on each retry.
                                        sendFollowUpVerify();
                                        return null;
                                    });
                                    YodaConfig config = configBuilder.build();
                                    try {
                                        view.showProgress(false);
                                        YodaHelper.verifyWithYoda(view.getFragmentActivity(), config);
                                    } catch (Exception e) {
                                        return Observable.error(e);
                                    }
                                }
                            }
                            return Observable.error(throwable);
                        })
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(
                                response -> {
                                    view.showProgress(false);
                                    if (response != null && response.getData() != null
                                            && response.getData().result == 1) {
                                        view.countdownSmsPassword();
                                        // needsNextPage comes from the isNext argument of the
                                        // setProgressVisible call that started this request.
                                        if (needsNextPage) {
                                            view.showNextPager();
                                        }
                                    }
                                },
                                throwable -> {
                                    view.showProgress(false);
                                    ErrorHandler.showError(view, throwable);
                                });
        subscriptions.add(subscription);
    }

    /**
     * Used as the doOnSubscribe action of sendFollowUpVerify.
     */
    final void showLoading() {
        view.showProgress(true);
    }

    @Override
    public void showSmsCode(String smsCode) {
        // If nothing has filled smsParams yet, the request carries only sms_code, and on success
        // login and part_key read back as null.
        if (smsParams == null) {
            smsParams = new HashMap<>();
        }
        // Adds sms_code to the same map used to send the code, so the check carries the same
        // login, part_key and any verification codes.
        smsParams.put("sms_code", smsCode);
        Subscription subscription =
                apiService
                        .verifyAccountSmsCode(smsParams)
                        .compose(ResponseTransformers.<PhoneResult> flattenResponse())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(
                                () -> view.showProgress(true))
                                .subscribe(
                                        new Action1<BizApiResponse<PhoneResult>>() {
                                            @Override
                                            public void call(BizApiResponse<PhoneResult> response) {
                                                view.showProgress(false);
                                                if (response != null && response.getData() != null
                                                        && response.getData().result == 1) {
                                                    view.showToast(R.string.biz_mobile_verify_success);
                                                    view.showNextPager();
                                                    // Copies the verified identifiers into the fields
                                                    // that submitNewPasswordRequest reads, replacing
                                                    // values set by showMaskPhone or showErrorMessage.
                                                    login = smsParams.get("login");
                                                    partKey = smsParams.get("part_key");
                                                }
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                view.showProgress(false);
                                                ErrorHandler.showError(view, throwable);
                                            }
                                        });
        subscriptions.add(subscription);
    }

    @Override
    public void showPassword(String password) {
        // Resets with verify_event "10", the value the account SMS steps in this class also send.
        submitNewPasswordRequest(password, "10");
    }

    @Override
    public void showAccountName(String password) {
        // Same reset as showPassword but with verify_event "11", the value showCountdownError
        // sends for the mobile-number code.
        submitNewPasswordRequest(password, "11");
    }

    @Override
    public void showCountdownError(String phone, String code) {
        if (intlParams == null) {
            intlParams = new HashMap<>();
        }
        // These keys are set each call, but sms_code from an earlier showAccountDetails stays in
        // intlParams.
        intlParams.put("verify_event", "11");
        intlParams.put("mobile", phone);
        intlParams.put("intercode", code);
        intlParams.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        sendIntlVerify(true);
    }

    /**
     * Sends a code to the mobile number in intlParams and starts the code countdown when result is
     * 1. The showProgress flag is true for the first call and false for a retry after
     * verification.
     */
    private void sendIntlVerify(boolean showProgress) {
        Subscription subscription =
                ClearIconBinder.withExtraParams((mobile, phone) -> {
                    AccountParams params = AccountGlobal.INSTANCE.getAccountParams();
                    params.setExtraParamTwo(mobile);
                    params.setExtraParamOne(phone);
                    // Same extra-param handling as sendLoginVerify before the SMS request is
                    // built.
                    return apiService.sendSmsCodeV2(intlParams);
                })
                        .compose(ResponseTransformers.<PhoneResult> flattenResponse())
                        .observeOn(schedulers.ui())
                        .onErrorResumeNext((throwable) -> {
                            if (throwable instanceof ServerException) {
                                view.showProgress(false);
                                YodaConfig.YodaConfigBuilder configBuilder =
                                        YodaHelper.buildYodaConfig((ServerException) throwable);
                                if (configBuilder.getVerified()) {
                                    configBuilder.setCallback((s, s2) -> {
                                        intlParams.put("request_code", s);
                                        intlParams.put("response_code", s2);
                                        // The retry reuses intlParams with the two codes added.
                                        sendIntlVerify(false);
                                        return null;
                                    });
                                    YodaConfig config = configBuilder.build();
                                    try {
                                        YodaHelper.verifyWithYoda(view.getFragmentActivity(), config);
                                    } catch (Exception e) {
                                        return Observable.error(e);
                                    }
                                }
                            }
                            return Observable.error(throwable);
                        })
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(() -> view.showProgress(showProgress))
                        .subscribe(result -> {
                            view.showProgress(false);
                            if (result != null && result.getData() != null
                                    && result.getData().result == 1) {
                                // This path only starts the countdown; moving on happens after
                                // showAccountDetails checks the code.
                                view.countdownSmsCode();
                            }
                        }, throwable -> {
                            view.showProgress(false);
                            ErrorHandler.showError(view, throwable);
                        });
        subscriptions.add(subscription);
    }

    /**
     * Checks the code typed for a mobile number and, on result 1, lists the accounts for that
     * number. It does not set verify_event, so the value comes from an earlier showCountdownError
     * call, if any.
     */
    @Override
    public void showAccountDetails(String smsCode, String mobile, String code) {
        if (intlParams == null) {
            intlParams = new HashMap<>();
        }
        intlParams.put("mobile", mobile);
        intlParams.put("intercode", code);
        intlParams.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        // sms_code stays in intlParams, so fetchAccountList sends it too.
        intlParams.put("sms_code", smsCode);
        Subscription subscription =
                apiService
                        .verifySmsCode(intlParams)
                        .compose(ResponseTransformers.<PhoneResult> flattenResponse())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(
                                () -> view.showProgress(true))
                                .subscribe(
                                        new Action1<BizApiResponse<PhoneResult>>() {
                                            @Override
                                            public void call(BizApiResponse<PhoneResult> response) {
                                                view.showProgress(false);
                                                if (response != null && response.getData() != null
                                                        && response.getData().result == 1) {
                                                    view.showToast(R.string.biz_mobile_verify_success);
                                                    // Chained so the account list is only fetched after
                                                    // the code passes.
                                                    fetchAccountList();
                                                }
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                view.showProgress(false);
                                                ErrorHandler.showError(view, throwable);
                                            }
                                        });
        subscriptions.add(subscription);
    }

    @Override
    public void onNextStep() {
        // clear() unsubscribes every pending request but leaves the composite usable, so later
        // requests can still be added; an in-flight request's callbacks will no longer reach the
        // view.
        subscriptions.clear();
    }

    /**
     * Builds a new map for each reset rather than reusing a shared one, so earlier verification
     * codes are not sent. A null login or partKey is sent as-is.
     */
    private void submitNewPasswordRequest(String password, String type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("newpassword", password);
        param.put("login", login);
        param.put("part_key", partKey);
        param.put("verify_event", type);
        param.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        Subscription subscription =
                apiService
                        .resetPasswordByAccount(param)
                        .compose(ResponseTransformers.<PhoneResult> flattenResponse())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(
                                () -> view.showProgress(true))
                                .subscribe(
                                        new Action1<BizApiResponse<PhoneResult>>() {
                                            @Override
                                            public void call(BizApiResponse<PhoneResult> response) {
                                                view.showProgress(false);
                                                if (response != null && response.getData() != null
                                                        && response.getData().result == 1) {
                                                    view.showFinishDialog();
                                                }
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                view.showProgress(false);
                                                ErrorHandler.showError(view, throwable);
                                            }
                                        });
        subscriptions.add(subscription);
    }

    /**
     * Lists the accounts for the mobile number in intlParams; the view moves on and shows the list
     * only when both the data and its list are non-null.
     */
    private void fetchAccountList() {
        Subscription subscription =
                apiService
                        .listAccountsByMobile(intlParams)
                        .compose(ResponseTransformers.<AccInfo> flattenResponse())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .doOnSubscribe(
                                () -> view.showProgress(true))
                                .subscribe(
                                        new Action1<BizApiResponse<AccInfo>>() {
                                            @Override
                                            public void call(BizApiResponse<AccInfo> response) {
                                                view.showProgress(false);
                                                // Logs the whole data object as JSON before any null
                                                // check on it, under the tag "P.Summit".
                                                LogUtils.log("P.Summit","list:"+new Gson().toJson(response.getData()));
                                                // An empty list is still non-null, so it moves to
                                                // the next page and reports success.
                                                if (response.getData() != null && response.getData().getList() !=null){
                                                    view.showNextPager();
                                                    view.showToast(R.string.biz_fetch_account_list_success);
                                                    view.showAccountList(response.getData());
                                                }
                                            }
                                        },
                                        new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                view.showProgress(false);
                                                ErrorHandler.showError(view, throwable);
                                            }
                                        });
        subscriptions.add(subscription);
    }
}
