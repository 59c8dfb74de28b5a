/*
 * Drives a two-stage phone rebinding flow for the logged-in account: it sends and checks an SMS
 * code on the currently bound number, then sends and checks a code on the new number and binds it.
 * The view calls verifyOldPhone and verifyNewPhone, and their isAlreadySent flag picks which
 * private request runs. Each request is an RxJava chain that starts through
 * ClearIconBinder.withExtraParams, writes the token and captcha text into the global
 * AccountParams, calls EpassportApi on the io scheduler and reports to the view on the ui
 * scheduler. verifyOldPhone fills oldSmsParams, which both send requests read; verifyNewPhone
 * fills newSmsParams, which both verify requests and the bind calls read. Failures can be retried
 * with a captcha through ErrorHandler.retryWithCaptcha, every Subscription goes into one
 * CompositeSubscription, and a successful send starts the shared SmsCountDownTimer.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.modules.bindphone.ChangePhoneContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.SmsCountDownTimer;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class RebindPhonePresenter implements ChangePhoneContract.Presenter {

    /**
     * Assigned from outside by RebindPhonePresenter_MembersInjector, not by the constructor; every
     * request method dereferences it, so injection must happen before any verify call.
     */
    EpassportApi restfulApi;
    private SchedulerProvider schedulerProvider;
    private ChangePhoneContract.View view;
    /**
     * Collects every request's Subscription so that unsubscribe can cancel all in-flight calls at
     * once.
     */
    private CompositeSubscription subscriptions;

    // 原手机号短信请求参数
    private HashMap<String, String> oldSmsParams = new HashMap<>();
    // 新手机号短信请求参数
    private HashMap<String, String> newSmsParams = new HashMap<>();


    public RebindPhonePresenter(ChangePhoneContract.View view, SchedulerProvider schedulerProvider) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        // The composite is created once here, and unsubscribe only clears it, so the presenter can
        // keep issuing requests after unsubscribe.
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void verifyOldPhone(String oldMobile, String intercode, boolean isAlreadySent) {
        // Clearing first drops captcha_v_token and captcha_code left by an earlier captcha retry,
        // so a fresh send carries only the four keys set here.
        oldSmsParams.clear();
        oldSmsParams.put("verify_event", "6");
        // Part type is read from the global AccountParams at call time; appending "" turns
        // whatever value it holds into its string form.
        oldSmsParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        oldSmsParams.put("mobile", oldMobile);
        oldSmsParams.put("intercode", intercode);
        // Both branches send with oldSmsParams: true uses sendSmsCode and then runs the new-phone
        // countdown, while false uses sendLoggedInAccountSmsCode and then runs the old-phone
        // countdown.
        if (isAlreadySent) {
            sendNewSmsRequest();
        } else {
            sendOldSmsRequest();
        }
    }

    @Override
    public void verifyNewPhone(String newSmsCode, String newMobile, String intercode, boolean isAlreadySent) {
        // Clearing removes captcha keys from an earlier retry, the same way verifyOldPhone does.
        newSmsParams.clear();
        newSmsParams.put("verify_event", "6");
        newSmsParams.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        newSmsParams.put("mobile", newMobile);
        newSmsParams.put("sms_code", newSmsCode);
        newSmsParams.put("intercode", intercode);
        // True verifies the code and then binds the new number; false verifies through the
        // logged-in-account endpoint and reports verifyOldSmsSuccess.
        if (isAlreadySent) {
            verifyNewSmsRequest();
        } else {
            verifyOldSms();
        }

    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable, which
        // unsubscribe() on the composite would not do.
        subscriptions.clear();

    }

    // 向当前账号绑定的手机号发送短信验证码,成功后开始原手机号倒计时
    private void sendOldSmsRequest() {
        // The callback receives a token and captcha text, stores them as extra params two and one
        // on the global AccountParams, and only then issues the request.
        Subscription subscription = ClearIconBinder.withExtraParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String token, String captchaText) {
                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(token);
                accountParams.setExtraParamOne(captchaText);

                return restfulApi.sendLoggedInAccountSmsCode(oldSmsParams);
            }
        }).compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {

                        // The spinner is hidden before the error goes to retryWithCaptcha; if that
                        // returns an observable, its result reaches the same subscriber as a
                        // first-try success would.
                        view.showProgress(false);

                        // The retry callback gets captchaCode first and vToken second, which is
                        // the reverse of the (token, captchaText) order used by withExtraParams
                        // above.
                        return ErrorHandler.retryWithCaptcha(view, throwable, 7, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String vToken) {
                                // These keys stay in oldSmsParams after the retry, until the next
                                // verifyOldPhone call clears the map.
                                oldSmsParams.put("captcha_v_token", vToken);
                                oldSmsParams.put("captcha_code", captchaCode);

                                // The retry observable is returned inside onErrorResumeNext, which
                                // sits after the outer compose and subscribeOn, so it has to
                                // flatten the response and pick the io scheduler itself.
                                return restfulApi.sendLoggedInAccountSmsCode(oldSmsParams)
                                        .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                                        .subscribeOn(schedulerProvider.io());
                            }
                        });
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        // Because this doOnSubscribe comes after subscribeOn, it runs on the
                        // thread that calls subscribe, not on the io scheduler.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {

                        view.showProgress(false);
                        // Only result == 1 counts as sent; null data or any other result just
                        // leaves the spinner hidden, with no error shown and no countdown.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().getResult() == 1) {
                            //开始倒计时
                            startCountDown(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        view.showProgress(false);
                        // This point is reached when the first attempt fails and the captcha path
                        // also ends in an error.
                        ErrorHandler.showError(view, throwable);
                    }
                });

        // Adding the subscription lets unsubscribe cancel it, including a pending captcha retry.
        subscriptions.add(subscription);

    }

    // 按原手机号参数发送短信验证码,成功后开始新手机号倒计时
    private void sendNewSmsRequest() {
        Subscription subscription = ClearIconBinder.withExtraParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(final String token, final String captchaText) {
                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(token);
                accountParams.setExtraParamOne(captchaText);

                // The same old-number parameters go to sendSmsCode here, while sendOldSmsRequest
                // uses the logged-in-account send endpoint.
                return restfulApi.sendSmsCode(oldSmsParams);
            }
        }).compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {

                        view.showProgress(false);

                        // The same type value, 7, is passed as in sendOldSmsRequest.
                        return ErrorHandler.retryWithCaptcha(view, throwable, 7, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String vToken) {
                                // The captcha keys go into oldSmsParams, the same map the first
                                // attempt used.
                                oldSmsParams.put("captcha_v_token", vToken);
                                oldSmsParams.put("captcha_code", captchaCode);

                                return restfulApi.sendSmsCode(oldSmsParams)
                                        .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                                        .subscribeOn(schedulerProvider.io());
                            }
                        });
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {

                        view.showProgress(false);
                        // false routes the countdown ticks to newCountDown and the sent notice to
                        // newSmsAlreadySend.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().getResult() == 1) {
                            //开始倒计时
                            startCountDown(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        view.showProgress(false);
                        ErrorHandler.showError(view, throwable);
                    }
                });

        subscriptions.add(subscription);

    }

    // 校验当前账号绑定手机号的短信验证码
    private void verifyOldSms() {

        Subscription subscription = ClearIconBinder.withExtraParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(final String token, final String captchaText) {

                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(token);
                accountParams.setExtraParamOne(captchaText);

                // Sends newSmsParams, which verifyNewPhone filled with the code the user typed in
                // sms_code, to the logged-in-account verify endpoint.
                return restfulApi.verifyLoggedInAccountSmsCode(newSmsParams);
            }
        }).compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {

                        view.showProgress(false);

                        // This chain passes 6 where the send requests pass 7; the captcha keys
                        // then go into newSmsParams.
                        return ErrorHandler.retryWithCaptcha(view, throwable, 6, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String vToken) {
                                newSmsParams.put("captcha_v_token", vToken);
                                newSmsParams.put("captcha_code", captchaCode);

                                return restfulApi.verifyLoggedInAccountSmsCode(newSmsParams)
                                        .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                                        .subscribeOn(schedulerProvider.io());
                            }
                        });
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {

                        view.showProgress(false);
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().getResult() == 1) {
                            // Only result == 1 moves the view on; any other result is dropped
                            // without a message.
                            view.verifyOldSmsSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        view.showProgress(false);
                        ErrorHandler.showError(view, throwable);

                    }
                });

        subscriptions.add(subscription);

    }


    // 校验新手机短信验证码,成功后绑定新手机号
    private void verifyNewSmsRequest() {

        Subscription subscription = ClearIconBinder.withExtraParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(final String token, final String captchaText) {

                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(token);
                accountParams.setExtraParamOne(captchaText);

                // Verification and binding run as one request: the raw verify response passes
                // through bindNewPhone before the outer flattenResponse sees anything.
                return restfulApi.verifySmsCode(newSmsParams)
                        .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                return bindNewPhone(phoneResultBizApiResponse);
                            }
                        });
            }
        }).compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {

                        view.showProgress(false);

                        // This captcha retry rebuilds only the bind call with forcebind 0; it does
                        // not re-run SMS verification.
                        return ErrorHandler.retryWithCaptcha(view, throwable, 6, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String vToken) {

                                // A new map is used so the bind request carries only forcebind,
                                // mobile, intercode and the captcha pair, not sms_code or
                                // verify_event.
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("forcebind", "0");
                                params.put("mobile", newSmsParams.get("mobile"));
                                params.put("intercode", newSmsParams.get("intercode"));
                                params.put("captcha_v_token", vToken);
                                params.put("captcha_code", captchaCode);
                                return restfulApi.bindMobile(params)
                                        .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                                        .subscribeOn(schedulerProvider.io());
                            }
                        });
                    }
                })
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // This second handler also catches errors from the captcha retry above, so a
                    // bind that fails after the captcha can still reach the 1018 dialog.
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        // Only a ServerException with code 1018 gets the confirm dialog; a plain
                        // Exception, for example from a failed verification, is passed on
                        // unchanged.
                        if (throwable instanceof ServerException) {
                            ServerException serverException = (ServerException) throwable;
                            // 1018: 弹框确认后以 forcebind=1 重新绑定
                            if (serverException.code == 1018) {
                                view.showBindDialogFragment(serverException.message);
                                // Each value the view's bind observable emits triggers a bind with
                                // forcebind 1 and no captcha keys; the dialog is shown before the
                                // chain subscribes to that observable.
                                return view.publishBindObservable().flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(Void v) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("forcebind", "1");
                                        params.put("mobile", newSmsParams.get("mobile"));
                                        params.put("intercode", newSmsParams.get("intercode"));
                                        return restfulApi.bindMobile(params)
                                                .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                                                .subscribeOn(schedulerProvider.io());
                                    }
                                });

                            }
                        }
                        // Any other error is passed on unchanged and ends in the error subscriber
                        // below.
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {

                        view.showProgress(false);
                        // Reads the result field directly; the other chains call getResult().
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
                            // The view receives intercode and mobile joined with no separator; for
                            // example, intercode "1" and mobile "5550100" give "15550100".
                            view.verifyNewSmsSuccess(newSmsParams.get("intercode") + newSmsParams.get("mobile"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Unlike the other chains, the error path does not call
                        // showProgress(false) here; it calls verifyNewSmsFailure and then shows
                        // the error.
                        view.verifyNewSmsFailure(throwable);
                        ErrorHandler.showError(view, throwable);
                    }
                });

        // Cancelling this subscription also stops waiting on the bind dialog observable.
        subscriptions.add(subscription);

    }

    //校验成功开始绑定新手机号
    private Observable<BizApiResponse<PhoneResult>> bindNewPhone(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
        // When isSuccess is true, the code reads getData() without a null check.
        if (phoneResultBizApiResponse.isSuccess()) {
            if (phoneResultBizApiResponse.getData().getResult() == 1) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("forcebind", "0");
                params.put("mobile", newSmsParams.get("mobile"));
                params.put("intercode", newSmsParams.get("intercode"));
                // The raw bindMobile response is returned unflattened; the outer chain's
                // flattenResponse turns a failed bind into an error there.
                return restfulApi.bindMobile(params);
            } else {
                // A non-1 result becomes a plain Exception, so the later 1018 handler never shows
                // the force-bind dialog for it.
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {
            // An unsuccessful verify response is turned into a ServerException built from its
            // error code and message, and is offered for captcha retry with type 1.
            return ErrorHandler.retryWithCaptcha(view, new ServerException(
                            phoneResultBizApiResponse.getError().getCode(),
                            phoneResultBizApiResponse.getError().getMessage()), 1,

                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                        @Override
                        public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String vToken) {
                            // The captcha keys are written into newSmsParams, so they also go out
                            // with any later verify until verifyNewPhone clears the map.
                            newSmsParams.put("captcha_v_token", vToken);
                            newSmsParams.put("captcha_code", captchaCode);
                            return restfulApi.verifySmsCode(newSmsParams).flatMap(
                                    new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {

                                            // This repeats the outer success and result checks on
                                            // the re-verified response, so a captcha retry binds
                                            // only after a successful verification.
                                            if (phoneResultBizApiResponse.isSuccess()) {
                                                if (phoneResultBizApiResponse.getData().getResult() == 1) {
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("forcebind", "0");
                                                    params.put("mobile", newSmsParams.get("mobile"));
                                                    params.put("intercode", newSmsParams.get("intercode"));
                                                    return restfulApi.bindMobile(params);
                                                } else {
                                                    return Observable.error(new Exception("手机号验证失败"));
                                                }
                                            } else {
                                                // Errors are rebuilt as ServerException here so that
                                                // a 1018 code can still reach the force-bind
                                                // handler.
                                                return Observable.error(new ServerException(phoneResultBizApiResponse.getError().getCode(),
                                                        phoneResultBizApiResponse.getError().getMessage()));
                                            }
                                        }
                                    });
                        }
                    });
        }

    }


    //验证码发送成功后开始倒计时,倒计时结束时停止计时器
    private void startCountDown(final boolean oldPhone) {
        // SmsCountDownTimer is a shared singleton, so the old-phone and new-phone countdowns use
        // the same timer instance.
        SmsCountDownTimer.getInstance().start(schedulerProvider, new SmsCountDownTimer.SmsCountDownListener() {
            @Override
            public void onSmsSent() {

                // The captured oldPhone flag decides which view callbacks get the sent notice and
                // the ticks.
                if (oldPhone) {
                    view.oldSmsAlreadySend();
                } else {
                    view.newSmsAlreadySend();
                }
            }

            @Override
            public void onCountDown(Integer time) {

                // Every tick also hides the spinner, in case a tick arrives while the spinner is
                // still showing.
                view.showProgress(false);
                if (oldPhone) {
                    view.oldCountDown(time);
                } else {
                    view.newCountDown(time);
                }
                // At zero the shared timer is cancelled after the last tick has been sent to the
                // view.
                if (time == 0) {
                    SmsCountDownTimer.getInstance().cancel();
                }
            }
        });
    }
}
