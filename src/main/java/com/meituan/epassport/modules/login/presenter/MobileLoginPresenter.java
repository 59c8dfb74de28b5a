/*
 * Runs SMS login in two steps. startRetrieve requests a login code and starts a countdown on
 * success, and startMobileLogin posts the phone number and code. Each step builds its own
 * parameter map and wraps the call with ClearIconBinder.createRequest. It then flattens the
 * response, offers a captcha retry on error through ErrorHandler.retryWithCaptcha, and delivers
 * the outcome on the UI scheduler. The value the view returns from getInterCode acts as the mode.
 * In startMobileLogin, 1 sends results to the plugin's phone-verify callbacks and 0 sends them to
 * the view. Both steps share one composite, which requestSms clears.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class MobileLoginPresenter implements MobileLoginContract.MobileLoginPresenter {

    /**
     * Login fields, cleared at each startMobileLogin. Captcha keys added by a retry stay until the
     * next clear.
     */
    private Map<String, String> loginParams = new HashMap<>();
    /**
     * SMS request fields, handled the same way by startRetrieve and its retry.
     */
    private Map<String, String> smsParams = new HashMap<>();
    private MobileLoginContract.MobileLoginView view;
    private SchedulerProvider baseView;
    private CompositeSubscription subscriptions;
    /**
     * Set by MobileLoginPresenter_MembersInjector; this must happen before either request runs.
     */
    @Inject
    EpassportApi restfulApi;

    public MobileLoginPresenter(MobileLoginContract.MobileLoginView view, SchedulerProvider baseView) {
        this.view = view;
        this.baseView = baseView;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void startMobileLogin(MobileLoginInfo info) {
        loginParams.clear();
        loginParams.put("mobile", info.getMobile().toString());
        loginParams.put("sms_code", info.getSmsCode().toString());
        loginParams.put("intercode", info.getInterCode() + "");
        loginParams.put("part_type", info.getPartType() + "");
        // Mode 1 sends part_type "0" and the background source from AccountGlobal. Any other mode
        // sends an empty dynamic_bg_source. No part_key is sent in either case.
        if (view.getInterCode() == 1) {
            loginParams.put("part_type", "0");
            loginParams.put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            loginParams.put("dynamic_bg_source", "");
        }
        Subscription subscribe = ClearIconBinder.createRequest(new Func2() {
            @Override
            public Object call(Object o, Object o2) {
                return requestMobileLogin((String) o, (String) o2);
            }

            // The two strings from createRequest go onto the shared AccountParams. The map that is
            // posted is loginParams as filled above.
            public Observable<BizApiResponse<User>> requestMobileLogin(String v_token, String captcha_code) {
                final AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(v_token);
                accountParams.setExtraParamOne(captcha_code);
                return restfulApi.mobileLoginV3(loginParams);
            }
        })
                .compose(ResponseTransformers.flattenResponse())
                .observeOn(baseView.uiScheduler())
                .onErrorResumeNext(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return handleError((Throwable) o);
                    }

                    // Hides progress and lets ErrorHandler.retryWithCaptcha decide how to
                    // continue. The retry callback below receives the captcha code first and the
                    // token second, and writes both into loginParams before repeating the call.
                    public Observable<? extends BizApiResponse<User>> handleError(Throwable pThrowable) {
                        view.showProgress(false);
                        return ErrorHandler
                                .retryWithCaptcha
                                        (view, pThrowable, 2, new Func2() {
                                            @Override
                                            public Object call(Object o, Object o2) {
                                                return retryMobileLogin((String) o, (String) o2);
                                            }

                                            public Observable<BizApiResponse<User>> retryMobileLogin(String captcha_code, String captcha_v_token) {
                                                // Both values are stored under fixed keys, so a
                                                // later retry in the same attempt overwrites them.
                                                loginParams.put("captcha_v_token", captcha_v_token);
                                                loginParams.put("captcha_code", captcha_code);
                                                // Like retrySendSms, this retry applies
                                                // flattenResponse.
                                                return restfulApi.mobileLoginV3(loginParams)
                                                        .compose(ResponseTransformers.flattenResponse()).subscribeOn(baseView.ioScheduler());
                                            }
                                        });
                    }
                })
                .subscribeOn(baseView.ioScheduler())
                .observeOn(baseView.uiScheduler())
                .doOnSubscribe(new Action0() {
                    // Progress turns on when the chain is subscribed. Success, failure and the
                    // error step each turn it off again.
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object pO) {
                        handleSuccess((BizApiResponse<User>) pO);
                    }

                    // Assumes getData() is non-null. A weak password only passes the mode back
                    // through setLoginMode, and success is still reported afterwards. In mode 0
                    // that is onMobileLoginSuccess then onUserUpdated; in mode 1 it is the plugin,
                    // which needs view to be a Fragment. Any other mode only hides progress.
                    public void handleSuccess(BizApiResponse<User> pUserBizApiResponse) {
                        view.showProgress(false);
                        final User data = pUserBizApiResponse.getData();
                        if (data.isWeakPassword()){
                            view.setLoginMode(view.getInterCode());
                        }
                        switch (view.getInterCode()) {
                            case 0:
                                view.onMobileLoginSuccess(data);

                                view.onUserUpdated(data);
                                break;
                            case 1:
                                PluginRegistry.getInstance().getAccountVerifyCallback().onPhoneVerifySuccess(((Fragment) view).getActivity(), data);
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object pO) {
                        handleFailure((Throwable) pO);
                    }

                    // Errors that the captcha step does not resolve land here. The error is shown
                    // for the current mode, then mode 0 tells the view and mode 1 tells the
                    // plugin; other modes stop after showing it.
                    public void handleFailure(Throwable pThrowable) {
                        view.showProgress(false);
                        ErrorHandler.showErrorWithMode(view, pThrowable, view.getInterCode());
                        switch (view.getInterCode()) {
                            case 0:
                                view.onLoginFailed(pThrowable);
                                break;
                            case 1:
                                PluginRegistry.getInstance().getAccountVerifyCallback().onPhoneVerifyFailure(((Fragment) view).getActivity(), pThrowable);
                                break;
                        }
                    }
                });
        // Tracked so that requestSms can cancel it.
        subscriptions.add(subscribe);
    }

    @Override
    public void startRetrieve(RetrieveInfo pRetrieveInfo) {
        // Applies the same mode rule as startMobileLogin to smsParams. The mobile value is stored
        // as given, without toString.
        smsParams.clear();
        smsParams.put("mobile", pRetrieveInfo.getMobile());
        smsParams.put("part_type", pRetrieveInfo.getPartType() + "");
        smsParams.put("intercode", pRetrieveInfo.getIntercode() + "");
        if (view.getInterCode() == 1) {
            smsParams.put("part_type", "0");
            smsParams.put("dynamic_bg_source", AccountGlobal.INSTANCE.getVerifyBgsource() + "");
        } else {
            smsParams.put("dynamic_bg_source", "");
        }
        Subscription subscribe = ClearIconBinder.createRequest(new Func2() {
            @Override
            public Object call(Object o, Object o2) {
                return sendSms((String) o, (String) o2);
            }

            // Like requestMobileLogin, this stores the pair on AccountParams and then posts
            // smsParams.
            public Observable<BizApiResponse<SendSmsResult>> sendSms(String v_token, String captcha_code) {
                final AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(v_token);
                accountParams.setExtraParamOne(captcha_code);
                return restfulApi.sendMobileLoginSms(smsParams);
            }
        })
                .compose(ResponseTransformers.flattenResponse())
                .observeOn(baseView.uiScheduler())
                .onErrorResumeNext(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return handleError((Throwable) o);
                    }

                    public Observable<BizApiResponse<SendSmsResult>> handleError(Throwable pThrowable) {
                        view.showProgress(false);
                        return ErrorHandler.retryWithCaptcha
                                (view, pThrowable, 2, new Func2() {
                                    @Override
                                    public Object call(Object o, Object o2) {
                                        return retrySendSms((String) o, (String) o2);
                                    }

                                    public Observable<BizApiResponse<SendSmsResult>> retrySendSms
                                            (String captcha_code, String captcha_v_token) {
                                        // Stored under fixed keys in smsParams, so they are also
                                        // sent by any later retry until the next startRetrieve
                                        // clears the map.
                                        smsParams.put("captcha_v_token", captcha_v_token);
                                        smsParams.put("captcha_code", captcha_code);
                                        return restfulApi.sendMobileLoginSms(smsParams)
                                                .compose(ResponseTransformers.flattenResponse()).subscribeOn(baseView.ioScheduler());
                                    }
                                });
                    }
                }).subscribeOn(baseView.ioScheduler())
                .observeOn(baseView.uiScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object pO) {
                        handleSuccess((BizApiResponse<SendSmsResult>) pO);
                    }

                    // Only a result of 1 starts the countdown. Null data or any other result just
                    // hides progress; for example, result 0 ends with no countdown.
                    public void handleSuccess(BizApiResponse<SendSmsResult> pO) {
                        view.showProgress(false);
                        if (pO.getData() != null && pO.getData().getResult() == 1) {
                            startCountdown();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object pO) {
                        handleFailure((Throwable) pO);
                    }

                    // SMS errors are shown with showError whatever the mode, and no plugin
                    // callback is notified.
                    public void handleFailure(Throwable pThrowable) {
                        view.showProgress(false);
                        ErrorHandler.showError(view, pThrowable);
                    }
                });
        subscriptions.add(subscribe);
    }

    @Override
    public void requestSms() {
        // Unsubscribes every tracked login and SMS request. startCountdown adds nothing to the
        // composite, so clearing does not reach the countdown.
        subscriptions.clear();
    }

    /**
     * Started only from a successful SMS result. Its ticks and finish call back on the view.
     */
    private void startCountdown() {
        // Each tick passes the seconds left to setInterCode, which shows them on the get-code
        // button; finishing passes 0, which gives the button back.
        ClearIconBinder.startCountdown(baseView, new ClearIconBinder.CountdownCallback() {
            @Override
            public void onFinish() {
                view.setInterCode(0);
            }

            @Override
            public void onTick(Integer pO) {
                view.setInterCode(pO.intValue());
            }
        });
    }
}
