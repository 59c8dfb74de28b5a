/*
 * Requests the SMS verification code and handles its picture-captcha retry. sendCode fills the
 * shared requestParams map and subscribes through requestWithParams. Loading shows on subscribe,
 * errors pass through handleError, and results or failures reach the BaseView callback. For a
 * captcha error, handleError builds and shows a CaptchaConfig whose submit callback calls
 * submitCaptcha, which resends the request with the captcha token and code. Pending requests
 * collect in one CompositeSubscription, which destroy clears.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.error.CaptchaHelper;
import com.meituan.epassport.core.error.ErrorDispatcher;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
public class SmsCodeRequester {
    // Package-private so the members injector can set it; it must be injected before any request
    // is made.
    EpassportApi apiService;
    private BaseView<PhoneResult> callback;

    // Holds the params from the latest fillParams call; captcha retries reuse them.
    private HashMap<String, String> requestParams = new HashMap<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CaptchaHelper.CaptchaConfig captchaDialogHelper;



    public SmsCodeRequester(BaseView<PhoneResult> callback) {
        this.callback = callback;
    }

    public void fillParams(String phoneNum, String key, String partType, String dynamicBgSource) {
        // Clearing first keeps keys such as an old part_key out of this call. Example: phone p, an
        // empty key, a null part type and source s give login=p, verify_event=8 and
        // dynamic_bg_source=s.
        requestParams.clear();
        if (!TextUtils.isEmpty(phoneNum)) {
            requestParams.put("login", phoneNum);
        }
        requestParams.put("verify_event", "8");
        if (!TextUtils.isEmpty(dynamicBgSource)) {
            requestParams.put("dynamic_bg_source", dynamicBgSource);
        }
        if (!TextUtils.isEmpty(key)) {
            requestParams.put("part_key", key);
        }
        if (!TextUtils.isEmpty(partType)) {
            requestParams.put("part_type", partType);
        }
    }

    public void sendCode(String phoneNum, String key, String partType, String dynamicBgSource) {
        fillParams(phoneNum, key, partType, dynamicBgSource);
        requestWithParams(requestParams);
    }

    private void requestWithParams(Map<String, String> extraParams) {
        Map<String, String> params = new HashMap<>();
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        // requestParams goes in last, so it wins on a shared key. For sendCode the extras are
        // requestParams itself, so the merge changes nothing.
        params.putAll(requestParams);
        // A captcha error handled by the resume function completes the stream empty, so neither
        // onNext nor onError runs for it.
        Subscription subscribe = apiService.sendAccountSmsCode(params)
                .compose(ResponseTransformers.flattenResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SmsCodeShowLoadingAction.create(this))
                .onErrorResumeNext(SmsCodeErrorHandlerFunc.create(this))
                .subscribe(new rx.Subscriber<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A view that is no longer alive gets no dismiss and no failure callback.
                        if (!isActive()) {
                            return;
                        }
                        callback.dismissLoading();
                        EpassportException exception = ErrorDispatcher.handleError(callback, e);
                        callback.onPostFailure(exception);
                    }

                    @Override
                    public void onNext(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        handleResponse(phoneResultBizApiResponse);
                    }

                    private void handleResponse(BizApiResponse<PhoneResult> response) {
                        if (!isActive()) {
                            return;
                        }
                        callback.dismissLoading();
                        // A null response or null data only dismisses loading. Only result 1 is
                        // reported as success; any other value gets no callback.
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        PhoneResult data = response.getData();

                        if (data.result == 1) {
                            callback.onPostSuccess(data);
                        }
                    }

                });
        subscriptions.add(subscribe);
    }

    final void showLoading() {
        callback.showLoading();
    }

    // Returns false when the builder reports no captcha, which lets the error propagate. Otherwise
    // it sets the captcha token as key, length 8 and the submit callback, and keeps the built
    // config.
    private boolean handleCaptchaError(ServerException exception) {
        CaptchaHelper.CaptchaConfig.CaptchaConfigBuilder captchaParam = CaptchaHelper.fromServerException(exception);
        if (!captchaParam.getSuccess()) {
            return false;
        }
        captchaParam.setKey(exception.getCaptchaToken());
        captchaParam.setLength(8);
        captchaParam.setCallback(CaptchaSubmitFunc.create(this, captchaParam));
        captchaDialogHelper = captchaParam.build();
        return true;
    }

    // Sends captcha_v_token and captcha_code as extras, merged with the params of the last
    // fillParams call. The Void result is always null.
    final Void submitCaptcha(CaptchaHelper.CaptchaConfig.CaptchaConfigBuilder captchaParam, String captchaCode) {
        Map<String, String> params = new HashMap<>();
        params.put("captcha_v_token", captchaParam.getKey());
        params.put("captcha_code", captchaCode);
        requestWithParams(params);
        return null;
    }

    private rx.Observable<BizApiResponse<PhoneResult>> handleError(Throwable throwable) {
        if (!isActive()) {
            return rx.Observable.error(throwable);
        }
        if (throwable instanceof ServerException) {
            boolean handled = handleCaptchaError((ServerException) throwable);
            if (!handled) {
                return rx.Observable.error(throwable);
            }
            // The dialog opens before loading is dismissed. The empty result ends this request,
            // and the retry is a new request from submitCaptcha.
            CaptchaHelper.showPicCaptcha(callback.getOwnerFragmentManager(), captchaDialogHelper);
            callback.dismissLoading();
            return rx.Observable.empty();
        }
        return rx.Observable.error(throwable);
    }

    public boolean isActive() {
        return InputHelper.isActivityAlive(callback);
    }

    // Drops only the view reference; pending requests stay subscribed until destroy.
    public void detach() {
        callback = null;
    }

    public void destroy() {
        // Unsubscribes every pending request, so no result reaches the view afterwards, then hides
        // loading.
        subscriptions.clear();
        callback.dismissLoading();
    }

    // Entry point for the error-resume function.
    static rx.Observable resumeOnError(SmsCodeRequester requester, Throwable throwable) {
        return requester.handleError(throwable);
    }

}
