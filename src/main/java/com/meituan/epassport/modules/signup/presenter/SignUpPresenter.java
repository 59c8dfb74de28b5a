package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Sign-up by phone: sends the registration SMS code (/bizverify/sendSmsCode, verify_event 1), then
 * signs up (/bizapi/signupv4 with mobile, sms code, password; the older screen's phone-only and
 * account steps use /bizapi/mobilesignup and /bizapi/signupv3).
 */
public class SignUpPresenter implements SignUpContract.SignUpPresenterApi,
        com.meituan.epassport.modules.signup.contract.SignUpContract {

    /**
     * Package-private and non-final so SignUpPresenter_MembersInjector can set it. It must be set
     * before any request is built, since every request reads it.
     */
    EpassportApi restfulApi;

    private final SignUpContract.SignUpView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Phone and code of the older screen's first step, reused by its account step. */
    private String verifiedPhone;
    private String verifiedSmsCode;
    private String verifiedIntercode;

    private final SchedulerProvider schedulers;

    /**
     * Construction alone leaves restfulApi null; injection has to follow.
     */
    public SignUpPresenter(SignUpContract.SignUpView view, SchedulerProvider schedulers) {
        this.view = view;
        this.schedulers = schedulers;
    }

    @Override
    public void sendCode(String phone, String intercode) {
        // Put into a final map so the anonymous Func2 can build the request when it runs.
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("intercode", intercode);
        // "1" is the same verify_event that MobileSignUpFragment.sendCode sends.
        params.put("verify_event", "1");
        params.put("part_type", String.valueOf(partType()));
        // Both outcomes below turn the progress off again, unless pause() unsubscribes first.
        view.showProgress(true);
        subscriptions.add(request(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerprint, String uuid) {
                return restfulApi.sendSmsCode(params);
            }
        }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
            @Override
            public void call(BizApiResponse<PhoneResult> response) {
                // The reply body is not read; reaching here is what starts the countdown.
                view.showProgress(false);
                view.countdownMsgCode();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showProgress(false);
                view.handleThrowable(throwable);
            }
        }));
    }

    @Override
    public void signUp(String intercode, String phone, String smsCode, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("intercode", intercode);
        params.put("sms_code", smsCode);
        params.put("password", password);
        params.put("part_type", String.valueOf(partType()));
        submit(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fingerprint, String uuid) {
                return restfulApi.signUpV4(params);
            }
        });
    }

    @Override
    public void sendCaptcha(String phone, String intercode) {
        sendCode(phone, intercode);
    }

    @Override
    public void signUpByPhone(String smsCode, String phone, String intercode) {
        // Stored before the request, so even a failed attempt replaces what signUpByAccount will
        // send.
        verifiedPhone = phone;
        verifiedSmsCode = smsCode;
        verifiedIntercode = intercode;
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("intercode", intercode);
        params.put("sms_code", smsCode);
        params.put("part_type", String.valueOf(partType()));
        submit(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fingerprint, String uuid) {
                return restfulApi.mobileSignUp(params);
            }
        });
    }

    @Override
    public void signUpByAccount(String login, String password) {
        final Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        // Without an earlier signUpByPhone, only login, password and part_type go out.
        if (verifiedPhone != null) {
            params.put("mobile", verifiedPhone);
            params.put("sms_code", verifiedSmsCode);
            params.put("intercode", verifiedIntercode);
        }
        params.put("part_type", String.valueOf(partType()));
        submit(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String fingerprint, String uuid) {
                return restfulApi.signUpV3(params);
            }
        });
    }

    @Override
    public void pause() {
        // clear() unsubscribes pending requests but keeps the container usable for later calls.
        // Callbacks of the dropped requests, including showProgress(false), never arrive.
        subscriptions.clear();
    }

    private void submit(Func2<String, String, Observable<BizApiResponse<User>>> call) {
        view.showProgress(true);
        subscriptions.add(request(call).subscribe(new Action1<BizApiResponse<User>>() {
            @Override
            public void call(BizApiResponse<User> response) {
                view.showProgress(false);
                // Passed on unchecked, so a reply without data reaches the view as null.
                view.signUpSuccess(response.getData());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                view.showProgress(false);
                // Both failure callbacks run, in this order.
                view.handleThrowable(throwable);
                view.signUpFailure(throwable);
            }
        }));
    }

    /**
     * Wraps a request that needs (fingerprint, uuid). It records both in AccountParams and applies
     * verifyResponse. It works on schedulers.io() and delivers on schedulers.ui(), so view
     * callbacks run on the UI thread.
     */
    private <T> Observable<BizApiResponse<T>> request(final Func2<String, String, Observable<BizApiResponse<T>>> call) {
        return ClearIconBinder.createRequest(new Func2<String, String, Observable<BizApiResponse<T>>>() {
            @Override
            public Observable<BizApiResponse<T>> call(String fingerprint, String uuid) {
                // The global AccountParams is updated before the real call is built. uuid goes to
                // ExtraParamOne and fingerprint to ExtraParamTwo, the reverse of the argument
                // order.
                AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setExtraParamTwo(fingerprint);
                accountParams.setExtraParamOne(uuid);
                return call.call(fingerprint, uuid);
            }
        }).compose(ResponseTransformers.<T>verifyResponse())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui());
    }

    /**
     * Read on every request rather than cached, so a changed part type applies to the next call.
     */
    private static int partType() {
        return AccountGlobal.INSTANCE.getAccountParams().getPartType();
    }
}
