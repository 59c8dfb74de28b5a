/*
 * Runs two SMS-based requests for a RetrieveView: sending an SMS code, and a loginV3 call that
 * carries a new password with an SMS code. Each request fills a reused parameter map, calls
 * EpassportApi on the io scheduler and delivers results on the ui scheduler. On failure,
 * ErrorHandler.retryWithCaptcha may re-send the same map with captcha fields added. A sent code
 * starts a countdown reported to the view. A login result goes to LoginSuccessAction, and a login
 * error is routed by view.getBehavior(). Every request subscription is collected in one composite
 * that requestCode clears.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.login.RetrieveContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.utils.ClearIconBinder;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements RetrieveContract.RetrievePresenter {

    /**
     * Package-private so LoginPresenter_MembersInjector can set it; it stays null until injection,
     * and both submit methods call it directly.
     */
    EpassportApi apiService;
    RetrieveContract.RetrieveView view;
    /**
     * Both request maps are fields rather than locals because the captcha retry closures add
     * captcha_v_token and captcha_code to them and re-send the same map.
     */
    private HashMap<String, String> smsRequestParams = new HashMap<>();
    private Map<String, String> loginRequestParams = new HashMap<>();
    /**
     * Holds every request subscription so requestCode can cancel them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private SchedulerProvider schedulerProvider;

    public LoginPresenter(RetrieveContract.RetrieveView view, SchedulerProvider schedulerProvider) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void submitRetrieve(String phone, String vToken,
                               String partType, String dynamicBgSource) {
        // Clearing first drops any captcha keys and part_key left from an earlier call, so each
        // request starts with only the fields set below.
        smsRequestParams.clear();
        smsRequestParams.put("login", phone);
        // part_key needs both a non-empty vToken and partType "1"; for example, partType "2" with
        // any vToken sends part_type alone, and a null partType sends neither key.
        if (vToken != null && !vToken.equals("") && partType != null && partType.equals("1")) {
            smsRequestParams.put("part_key", vToken);
        }
        if (partType != null) {
            smsRequestParams.put("part_type", partType);
        }
        smsRequestParams.put("verify_event", "8");
        smsRequestParams.put("dynamic_bg_source", dynamicBgSource);
        // The response is flattened and then moved to the ui scheduler before onErrorResumeNext,
        // so the error branch can touch the view; the request itself runs on the io scheduler, and
        // the progress indicator is shown when subscription starts.
        rx.Subscription sub = apiService.sendSmsCode(smsRequestParams)
                .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public rx.Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        // Progress is hidden before retryWithCaptcha decides; whatever Observable
                        // it returns replaces the failed one, so a retried response reaches the
                        // same success and error actions below.
                        view.showProgress(false);
                        // 处理验证码后重试
                        return ErrorHandler.retryWithCaptcha(view, throwable, 8,
                                new rx.functions.Func2<String, String, rx.Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public rx.Observable<BizApiResponse<PhoneResult>> call(String captcha, String token) {
                                        // 重试
                                        smsRequestParams.put("captcha_v_token", token);
                                        smsRequestParams.put("captcha_code", captcha);
                                        // The retry reuses smsRequestParams with the captcha
                                        // fields added, so they stay in the map until the next
                                        // submitRetrieve clears it.
                                        return apiService.sendSmsCode(smsRequestParams)
                                                .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                                                .subscribeOn(schedulerProvider.io());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                       @Override
                       public void call(BizApiResponse<PhoneResult> tBizApiResponse) {
                           handleSmsResponse(tBizApiResponse);

                       }

                       private void handleSmsResponse(BizApiResponse<PhoneResult> tBizApiResponse) {
                           view.showProgress(false);
                           // A null response, null data or any result other than 1 only hides the
                           // progress indicator; only result 1 starts the countdown.
                           if (tBizApiResponse != null && tBizApiResponse.getData() != null) {
                               PhoneResult data = tBizApiResponse.getData();
                               if (data.result == 1) {
                                   // 开启倒计时
                                   startCountdown();
                               }
                           }
                       }
                   }

                        ,
                        new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                handleSmsError(error);
                            }

                            private void handleSmsError(Throwable error) {
                                view.showProgress(false);
                                ErrorHandler.showError(view, error);
                            }
                        }
                );
        // Adding the subscription lets requestCode unsubscribe it while the request is still
        // pending.
        subscriptions.add(sub);
    }

    @Override
    public void submitNewPassword(String phone, String newPassword, String smsCode
            , String vToken, String partType, String dynamicBgSource) {
        // Same map reuse as submitRetrieve: clearing removes captcha fields left by a previous
        // login retry. The password is sent together with sms_verify "1" and the SMS code.
        loginRequestParams.clear();
        loginRequestParams.put("login", phone);
        loginRequestParams.put("password", newPassword);
        loginRequestParams.put("sms_verify", "1");
        loginRequestParams.put("sms_code", smsCode);
        if (partType != null) {
            loginRequestParams.put("part_type", partType);
        }
        // A null partType leaves out part_type and part_key, as submitRetrieve does.
        if (partType != null && partType.equals("1")) {
            // When partType is "1", part_key is set from vToken whatever vToken holds.
            loginRequestParams.put("part_key", vToken);
        }
        loginRequestParams.put("dynamic_bg_source", dynamicBgSource);
        // Uses the same scheduler and captcha-retry arrangement as submitRetrieve, with the retry
        // re-sending loginRequestParams; success goes to LoginSuccessAction, which also hides
        // progress and dispatches on the view's behavior.
        rx.Subscription sub = apiService.loginV3(loginRequestParams)
                .compose(ResponseTransformers.<User>flattenResponse())
                .observeOn(schedulerProvider.ui())
                .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public rx.Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        view.showProgress(false);
                        // 处理验证码后重试
                        return ErrorHandler.retryWithCaptcha(view, throwable,
                                1, new rx.functions.Func2<String, String, rx.Observable<BizApiResponse<User>>>() {
                                    @Override
                                    public rx.Observable<BizApiResponse<User>> call(String captcha, String token) {
                                        // 重试
                                        loginRequestParams.put("captcha_v_token", token);
                                        loginRequestParams.put("captcha_code", captcha);
                                        return apiService.loginV3(loginRequestParams)
                                                .compose(ResponseTransformers.<User>flattenResponse())
                                                .subscribeOn(schedulerProvider.io());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new LoginSuccessAction(this)
                        ,
                        new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                handleLoginError(error);
                            }

                            private void handleLoginError(Throwable error) {
                                view.showProgress(false);
                                ErrorHandler.showError(view, error);
                                // The error is shown for every behavior. Then behavior 0 reports
                                // it to the view, 1 passes it to the plugin account-verify failure
                                // callback, 2 shows the add-account failure toast, and any other
                                // value does nothing more.
                                switch (view.getBehavior()) {
                                    case 0:
                                        view.loginFailed(error);
                                        break;
                                    case 1:
                                        // Behaviors 1 and 2 require the view to be a
                                        // FragmentActivity; otherwise the cast throws
                                        // ClassCastException inside this error action.
                                        FragmentActivity activity = (FragmentActivity) view;
                                        PluginRegistry.getInstance().getAccountVerifyCallback().onAccountVerifyFailure(activity, error);
                                        break;
                                    case 2:
                                        FragmentActivity activity1 = (FragmentActivity) view;
                                        ToastUtils.show(activity1, "添加账号失败");
                                        break;
                                }
                            }
                        }
                );
        subscriptions.add(sub);
    }

    /**
     * CompositeSubscription.clear unsubscribes and removes each entry but leaves the composite
     * usable, so later submits can still add to it.
     */
    @Override
    public void requestCode() {
        // 取消所有进行中的请求
        subscriptions.clear();
    }

    /**
     * Each tick forwards its Integer to view.countdown, and the end calls view.smsAlreadySend; the
     * countdown is not tracked in subscriptions.
     */
    private void startCountdown() {
        ClearIconBinder.startCountdown(schedulerProvider, new ClearIconBinder.CountdownCallback() {
            @Override
            public void onTick(Integer integer) {
                view.countdown(integer);
            }

            @Override
            public void onFinish() {
                view.smsAlreadySend();
            }
        });
    }
}
