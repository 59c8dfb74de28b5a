/*
 * Drives three phone-verification requests for a PhoneView through RxJava: fetching the masked
 * mobile, sending the account SMS, and verifying the code. Each request subscribes on the io
 * scheduler and delivers on the ui scheduler. Small Action and Func adapter classes carry each
 * result to the package-private handlers here, which hide progress and update the view. The first
 * two requests recover from a ServerException by opening YodaHelper verification; its callback
 * writes request_code and response_code into the shared params map and reruns the same request
 * with progress hidden. All requests share one CompositeSubscription, which detach ends.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.modules.password.contract.PhoneContract;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ApiClient;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

public class PhoneInfoPresenter {
    private PhoneContract.PhoneView view;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private EpassportApi restApi = ApiClient.getApiService();
    private ApiClientProvider schedulers = ApiClientProvider.getInstance();
    /**
     * Holds the last map given to requestMaskPhone or requestVerifyCode by reference. The
     * verification callbacks' put calls therefore change the caller's map, and a retry uses
     * whichever map was stored last.
     */
    private Map<String, String> params;

    public PhoneInfoPresenter(PhoneContract.PhoneView view) {
        this.view = view;
    }

    /**
     * 获取手机掩码
     * @param params
     */
    public void requestMaskPhone(Map<String, String> params) {
        this.params = params;
        fetchMaskPhone(true);
    }

    /**
     * longShow goes to view.showProgress on subscribe: true from requestMaskPhone shows the
     * indicator, and false from storeResendCodes hides it. params must already be set.
     */
    private void fetchMaskPhone(boolean longShow) {
        // onErrorResumeNext follows observeOn, so recoverVerifyError, which touches the view, runs
        // on the ui scheduler. doOnSubscribe sits below subscribeOn, so the progress call runs on
        // the calling thread. Recovery always yields an error, so PhoneInfoErrorHandler still
        // fires, and any retry is a new subscription.
        subscriptions.add(restApi.getMaskedMobile(params)
                .compose(ResponseTransformers.<PhoneInfo>flattenResponse())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .onErrorResumeNext(PhoneInfoRetryMapper.create(this))
                .doOnSubscribe(PhoneInfoProgressAction.create(this, longShow))
                .subscribe(PhoneInfoResponseAction.create(this), PhoneInfoErrorHandler.create(this)));
    }

    void setLoading(boolean longShow) {
        view.showProgress(longShow);
    }

    void onMaskPhoneResponse(BizApiResponse response) {
        view.showProgress(false);
        // Progress is hidden first, so a reply without data still clears it.
        if (null == response || null == response.getData()) {
            return;
        }
        PhoneInfo info = (PhoneInfo) response.getData();
        view.showPhone(info.maskMobile);
    }

    final void onMaskPhoneError(Throwable throwable) {
        view.showProgress(false);
        ErrorHandler.showError(view, throwable);
    }


    public void requestVerifyCode(Map<String, String> params) {
        this.params = params;
        verifyCode(true);
    }

    private void verifyCode(boolean longShow) {
        // Also guards calls from storeVerifyCodes; with no params, nothing is sent.
        if (null == params) {
            return;
        }
        // Laid out like fetchMaskPhone, but failures pass through recoverMaskPhoneError, whose
        // callback reruns this method.
        subscriptions.add(restApi.sendAccountSmsV2(params)
                .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .onErrorResumeNext(PhoneResultRetryMapper.create(this))
                .doOnSubscribe(PhoneResultProgressAction.create(this, longShow))
                .subscribe(PhoneResultSuccessAction.create(this), PhoneResultErrorAction.create(this)));
    }

    void setLoadingState(boolean longShow) {
        view.showProgress(longShow);
    }

    void onVerifyResponse(BizApiResponse response) {
        view.showProgress(false);
        if (null == response || null == response.getData()) {
            return;
        }
        PhoneResult phoneResult = (PhoneResult) response.getData();
        // result 1 opens the SMS input; any other value, such as 0, only leaves progress hidden.
        if (phoneResult.result == 1) {
            view.showSmsInput();
        }
    }

    void onVerifyError(Throwable throwable) {
        view.showProgress(false);
        ErrorHandler.showError(view, throwable);
    }

    /**
     * 重发验证码
     * @param params
     */
    public void requestResend(Map<String, String> params) {
        // Neither stores params nor recovers from errors, so a ServerException goes straight to
        // onResendError.
        subscriptions.add(restApi.verifyAccountSmsCode(params)
                .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doOnSubscribe(PhoneInfoShowLoadingAction.create(this))
                .subscribe(PhoneInfoSuccessAction.create(this), PhoneInfoErrorAction.create(this)));
    }

    final void showLoading() {
        view.showProgress(true);
    }

    void onResendResponse(BizApiResponse response) {
        view.showProgress(false);
        if (null == response || null == response.getData()) {
            return;
        }
        PhoneResult phoneResult = (PhoneResult) response.getData();
        if (phoneResult.result == 1) {
            view.showSuccess();
        }
    }

    void onResendError(Throwable throwable) {
        view.showProgress(false);
        ErrorHandler.showError(view, throwable);
    }

    /**
     * 检测是否需要验证码
     * @param throwable
     * @return
     */
    rx.Observable<BizApiResponse<PhoneResult>> recoverMaskPhoneError(Throwable throwable) {
        // Reached from verifyCode through PhoneResultRetryMapper. Only a ServerException whose
        // config builder returns true from getVerified() opens verification, with
        // VerifyCodeCombiner as the callback. Every path returns an error, so
        // PhoneResultErrorAction runs too.
        if (throwable instanceof ServerException) {
            YodaHelper.YodaConfig.YodaConfigBuilder yodaConfigBuilder;
            ServerException e = (ServerException) throwable;
            view.showProgress(false);
            yodaConfigBuilder = YodaHelper.buildYodaConfig(e);
            if (yodaConfigBuilder.getVerified()) {
                yodaConfigBuilder.setCallback(VerifyCodeCombiner.create(this));

                YodaHelper.YodaConfig config = yodaConfigBuilder.build();
                try {
                    YodaHelper.verifyWithYoda(view.getActivity2(), config);
                } catch (Exception exception) {
                    // If verification fails to launch, that exception replaces the original error
                    // downstream.
                    return rx.Observable.error(exception);
                }
            }
        }
        return rx.Observable.error(throwable);
    }

    /**
     * yoda验证回调，验证通过，再次请求第二步数据
     * @param requestCode
     * @param responseCode
     * @return
     */
    final Void storeVerifyCodes(String requestCode, String responseCode) {
        // params must be non-null and mutable; the put calls overwrite codes from any earlier
        // round, so each retry carries only the newest pair.
        params.put("request_code", requestCode);
        params.put("response_code", responseCode);
        // false reaches setLoadingState, which hides progress during the retry.
        verifyCode(false);
        return null;
    }

    /**
     * 检测是都需要验证码
     * @param throwable
     * @return
     */
    rx.Observable<BizApiResponse<PhoneInfo>> recoverVerifyError(Throwable throwable) {
        // Reached from fetchMaskPhone through PhoneInfoRetryMapper. It applies the same checks as
        // recoverMaskPhoneError, but SendCodeCombiner is the callback, so passing verification
        // reruns fetchMaskPhone.
        if (throwable instanceof ServerException) {
            YodaHelper.YodaConfig.YodaConfigBuilder yodaConfigBuilder;
            ServerException e = (ServerException) throwable;
            view.showProgress(false);
            yodaConfigBuilder = YodaHelper.buildYodaConfig(e);
            if (yodaConfigBuilder.getVerified()) {
                yodaConfigBuilder.setCallback(SendCodeCombiner.create(this));

                YodaHelper.YodaConfig config = yodaConfigBuilder.build();
                try {
                    YodaHelper.verifyWithYoda(view.getActivity2(), config);
                } catch (Exception exception) {
                    return rx.Observable.error(exception);
                }
            }
        }
        return rx.Observable.error(throwable);
    }

    /**
     * yoda回调，验证通过，重新发送第一步
     * @param requestCode
     * @param responseCode
     * @return
     */
    final Void storeResendCodes(String requestCode, String responseCode) {
        params.put("request_code", requestCode);
        params.put("response_code", responseCode);
        fetchMaskPhone(false);
        return null;
    }

    public void detach() {
        if (null != subscriptions) {
            // unsubscribe, unlike clear, leaves the composite closed, so any request made later,
            // such as a late verification retry, is cancelled as soon as it is added.
            subscriptions.unsubscribe();
        }
    }
}
