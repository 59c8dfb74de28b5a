/*
 * Drives the bind-phone screen with RxJava, with one entry point for each of two jobs. One
 * requests an SMS code for a retrieve-info mobile; the other verifies an entered SMS code and then
 * binds that mobile. Both build request parameters in a reused map field, run the request on the
 * IO scheduler and report progress and results to the View on the main scheduler. On failure they
 * hand off to ErrorHandler.retryWithCaptcha. The login path can also end in a server prompt; after
 * the user confirms it through the View, the bind is sent again with forcebind 1. Both bind
 * subscriptions go into a composite that unsubscribe() clears.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class BindPhonePresenter implements BindPhoneContract.Presenter {

    private SchedulerProvider schedulers;
    private BindPhoneContract.View view;
    private CompositeSubscription subscriptions;
    /**
     * Package-private so BindPhonePresenterMembersInjector can set it; it stays null until
     * injection, so injectMembers must run before either bind method is called.
     */
    EpassportApi api;
    /**
     * Reused across calls: each bindByRetrieveInfo clears it, and captcha keys added by a retry
     * stay in it until that next clear.
     */
    private HashMap<String, String> retrieveParams = new HashMap<>();
    /**
     * Reused the same way; the retry, force-bind and success callbacks of bindByLoginInfo read
     * mobile and intercode from it when they run, so they see the values of the latest call.
     */
    private HashMap<String, String> loginParams = new HashMap<>();

    /**
     * The api field is not set here; the composite made now collects the bind subscriptions that
     * unsubscribe() cancels.
     */
    public BindPhonePresenter(BindPhoneContract.View view, SchedulerProvider schedulers) {
        this.view = view;
        this.schedulers = schedulers;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Called only after a send succeeds: marks the SMS as sent, disables the button and feeds the
     * seconds left to the view on the main scheduler.
     */
    private void startCountdown() {
        view.smsAlreadySend();
        view.setBtnEnabled(false);
        // 60 秒倒计时，到 0 结束
        Observable.interval(2L, 1L, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long tick) {
                // Ticks start 2 s after subscribing and then come every second as 0, 1, 2 and so
                // on, so the view gets 60, 59 and so on down to 0; for example, tick 59 gives 1.
                return 60 - tick.intValue();
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer time) {
                // takeUntil still emits the value that matches, so the last call is countdown(0),
                // about 62 s after subscribing.
                return time.intValue() == 0;
            }
        }).onBackpressureDrop().observeOn(schedulers.getMainScheduler())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        view.countdown((Integer) o);
                    }
                });
    }

    @Override
    public void bindByRetrieveInfo(RetrieveInfo retrieveInfo) {
        // Clearing first drops any captcha_v_token and captcha_code left by an earlier retry.
        retrieveParams.clear();
        retrieveParams.put("mobile", retrieveInfo.getMobile());
        retrieveParams.put("verify_event", "6");
        retrieveParams.put("part_type", retrieveInfo.getPartType() + "");
        retrieveParams.put("intercode", retrieveInfo.getIntercode() + "");
        // The Func2 gets a captcha and its token, stores them on the shared AccountParams (token
        // as extra param one, captcha as extra param two), then requests the SMS code with
        // retrieveParams.
        Subscription subscription = ClearIconBinder.combineLatest(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String captcha, String captchaToken) {
                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(captcha);
                accountParams.setExtraParamOne(captchaToken);
                return api.sendSmsCode(retrieveParams);
            }
        }).compose(ResponseTransformers.flattenResponse())
                .observeOn(schedulers.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        // Progress is hidden before retryWithCaptcha runs; its Func2 adds the new
                        // captcha code and token to retrieveParams and requests the SMS code again
                        // on the IO scheduler.
                        view.showProgress(false);
                        return ErrorHandler.retryWithCaptcha(view, throwable,
                                1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                        retrieveParams.put("captcha_v_token", captchaToken);
                                        retrieveParams.put("captcha_code", captchaCode);
                                        return api.sendSmsCode(retrieveParams)
                                                .compose(ResponseTransformers.flattenResponse())
                                                .subscribeOn(schedulers.getIoScheduler());
                                    }
                                });
                    }
                }).subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler()).doOnSubscribe(new Action0() {
                    // doOnSubscribe sits below subscribeOn, so progress is shown on the thread
                    // that calls bindByRetrieveInfo, before the request starts.
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        view.showProgress(false);
                        // Only result == 1 starts the countdown; any other result, or null data,
                        // just hides the progress with no message.
                        if (phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
                            startCountdown();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showProgress(false);
                        ErrorHandler.showError(view, throwable);
                    }
                });
        // Tracked so unsubscribe() can cancel a request still in flight.
        subscriptions.add(subscription);
    }


    @Override
    public void bindByLoginInfo(MobileLoginInfo mobileLoginInfo) {
        loginParams.clear();
        // getMobile() and getSmsCode() must be non-null, because toString() is called on them.
        loginParams.put("mobile", mobileLoginInfo.getMobile().toString());
        loginParams.put("verify_event", "6");
        loginParams.put("sms_code", mobileLoginInfo.getSmsCode().toString());
        loginParams.put("intercode", mobileLoginInfo.getInterCode() + "");
        loginParams.put("part_type", mobileLoginInfo.getPartType() + "");
        // Verification and binding run as one chain: verifySmsCode first, then verifyBindResponse,
        // which sends the bind with forcebind 0 once verification succeeds.
        Subscription subscription = ClearIconBinder.combineLatest(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String captcha, String captchaToken) {
                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(captcha);
                accountParams.setExtraParamOne(captchaToken);
                return api.verifySmsCode(loginParams).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        return verifyBindResponse(phoneResultBizApiResponse);
                    }
                });
            }
        }).compose(ResponseTransformers.flattenResponse())
                .observeOn(schedulers.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        view.showProgress(false);
                        // The captcha retry calls bindMobile straight away without verifying
                        // again, and sends the captcha with it.
                        return ErrorHandler.retryWithCaptcha(view, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("forcebind", "0");//验证码重试走非强制换绑
                                params.put("mobile", loginParams.get("mobile"));
                                params.put("intercode", loginParams.get("intercode"));
                                params.put("captcha_v_token", captchaToken);
                                params.put("captcha_code", captchaCode);
                                return api.bindMobile(params).compose(ResponseTransformers.flattenResponse())
                                        .subscribeOn(schedulers.getIoScheduler());
                            }
                        });
                    }
                })
                .observeOn(schedulers.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // The second handler gets whatever the captcha handler above returns,
                    // including that retry's own failure.
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        //处理换绑的特殊流程
                        if (throwable instanceof ServerException) {
                            final ServerException serverException = (ServerException) throwable;
                            // On code 1018 the server message is shown in a confirmation dialog
                            // and the chain waits on publishBindObservable. Each emission sends
                            // bindMobile with forcebind 1 and no captcha, so this bind goes out
                            // only after the user confirms.
                            if (serverException.code == 1018) {
                                //此处展示一个确认弹窗
                                view.showBindDialogFragment(serverException.message);
                                return view.publishBindObservable()
                                        .flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("forcebind", "1");//强制换绑
                                                params.put("mobile", loginParams.get("mobile"));
                                                params.put("intercode", loginParams.get("intercode"));
                                                return api.bindMobile(params).compose(ResponseTransformers.flattenResponse())
                                                        .subscribeOn(schedulers.getIoScheduler());
                                            }
                                        });
                            }
                        }
                        // Any other error, including a ServerException with another code, passes
                        // unchanged to the error subscriber.
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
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
                        // Any result other than 1 hides the progress and makes no further
                        // callback.
                        if (phoneResultBizApiResponse != null
                                && phoneResultBizApiResponse.getData() != null
                                && phoneResultBizApiResponse.getData().result == 1) {
                            // intercode and mobile are joined with no separator; for example,
                            // intercode 86 and mobile 12345 give 8612345.
                            view.bindSuccess(loginParams.get("intercode") + loginParams.get("mobile"));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showProgress(false);
                        ErrorHandler.showError(view, throwable);
                        // bindFailure follows showError, so the view both shows the message and
                        // receives the throwable.
                        view.bindFailure(throwable);
                    }
                });
        // Tracked so unsubscribe() can cancel the chain, including one waiting on the confirmation
        // dialog.
        subscriptions.add(subscription);
    }

    /**
     * 验证绑定返回的结果
     */
    private Observable<BizApiResponse<PhoneResult>> verifyBindResponse(BizApiResponse<PhoneResult> response) {
        // A successful response with result 1 leads to bindMobile with forcebind 0, carrying only
        // mobile and intercode and not the SMS code; a successful response with any other result
        // becomes an error with a fixed message.
        if (response.isSuccess()) {
            // getData() is taken as non-null whenever isSuccess() is true.
            if (response.getData().getResult() == 1) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("forcebind", "0");//非强制换绑
                params.put("mobile", loginParams.get("mobile"));
                params.put("intercode", loginParams.get("intercode"));
                // This raw bindMobile response is flattened later by flattenResponse in
                // bindByLoginInfo.
                return api.bindMobile(params);
            } else {
                return Observable.error(new Exception("手机号验证失败"));
            }
        }
        // A failed response is wrapped in a ServerException built from its error code and message
        // and handed to retryWithCaptcha, instead of being emitted as an error directly.
        return ErrorHandler.retryWithCaptcha(view, new ServerException(response.getError().getCode(),
                response.getError().getMessage()), 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                // This retry resends loginParams with the new captcha added to it.
                loginParams.put("captcha_v_token", captchaToken);
                loginParams.put("captcha_code", captchaCode);
                return api.verifySmsCode(loginParams).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> response) {
                        // The second verification repeats the checks above, but a failure now
                        // becomes a plain ServerException error instead of another captcha retry.
                        if (response.isSuccess()) {
                            if (response.getData().getResult() == 1) {
                                final HashMap<String, String> params = new HashMap<>();
                                params.put("forcebind", "0");//验证码重试走非强制换绑
                                params.put("mobile", loginParams.get("mobile"));
                                params.put("intercode", loginParams.get("intercode"));
                                return api.bindMobile(params);
                            } else {
                                return Observable.error(new Exception("手机号验证失败"));
                            }
                        }
                        return Observable.error(new ServerException(response.getError().getCode(),
                                response.getError().getMessage()));
                    }
                });
            }
        });
    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every tracked request but leaves the composite open, so later bind
        // calls can still add to it.
        subscriptions.clear();
    }
}
