/*
 * Runs the SMS-code steps for a PhoneResultView. sendCode requests a code through sendSmsCodeV2,
 * and verifyCode checks the entered code through verifySmsCode. Both write the phone, area code,
 * event and part type into one shared params map. The send path builds its Observable through
 * RequestParamsUtil.combine with BuildRequestFunc, which writes two strings into the global
 * AccountParams before the call. Its errors pass through resolveServerError, which may start Yoda
 * verification whose callback, PutCodesFunc, resends with two codes. The verify path has no such
 * recovery, and both paths add to one CompositeSubscription that unsubscribe cancels.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.PhoneResultContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ApiClient;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.RequestParamsUtil;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class SmsVerifyPresenter {

    private EpassportApi apiService;
    private CompositeSubscription subscriptions;
    private PhoneResultContract.PhoneResultView view;
    /**
     * Turned into verify_event by PasswordCodes.getSourceCode on each sendCode and verifyCode.
     */
    private int eventType;
    /**
     * Shared by the send and verify requests, and created on first use if passed in as null. Keys
     * are never removed, so sms_code from verifyCode and the codes from putCodes are sent by later
     * requests too.
     */
    private Map<String, String> params;
    private SchedulerProvider baseConfig;

    public SmsVerifyPresenter(PhoneResultContract.PhoneResultView v, int type, Map<String, String> p) {
        this.view = v;
        this.eventType = type;
        this.params = p;
        this.apiService = ApiClient.getApiService();
        this.baseConfig = ApiClientProvider.getSchedulerProvider();
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Overwrites the four common keys and sends with the progress indicator shown.
     */
    public void sendCode(String areaCode, String phoneNumber) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("verify_event", PasswordCodes.getSourceCode(eventType));
        params.put("mobile", phoneNumber);
        params.put("intercode", areaCode);
        // The global part type is turned into a String by appending an empty string.
        params.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");

        sendRequest(true);
    }

    /**
     * The four common keys are written again here, so verifyCode does not depend on an earlier
     * sendCode having filled the map.
     */
    public void verifyCode(String areaCode, String phoneNumber, String smsCode) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("verify_event", PasswordCodes.getSourceCode(eventType));
        params.put("mobile", phoneNumber);
        params.put("intercode", areaCode);
        params.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");

        params.put("sms_code", smsCode);

        requestVerify();
    }

    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Same chain layout as the part presenter. Work runs on io and results arrive on ui, errors go
     * through resolveServerError on ui, and the doOnSubscribe flag decides whether progress is
     * shown or hidden.
     */
    private void sendRequest(final boolean showProgress) {
        subscriptions.add(RequestParamsUtil.combine(BuildRequestFunc.create(this))
                .compose(ResponseTransformers.flattenResponse())
                .subscribeOn(this.baseConfig.io())
                .observeOn(this.baseConfig.ui())
                .onErrorResumeNext(ResolveErrorFunc.create(this))
                .doOnSubscribe(SendRequestAction.create(this, showProgress))
                .subscribe(
                        HandleVerifyAction.create(this),
                        HandleErrorAction.create(this)
                ));
    }

    /**
     * Called through BuildRequestFunc. budi is stored as extra param two and fp as extra param one
     * in the global AccountParams before sendSmsCodeV2 is built from params.
     */
    final rx.Observable buildRequest(String budi, String fp) {
        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setExtraParamTwo(budi);
        accountParams.setExtraParamOne(fp);
        return apiService.sendSmsCodeV2(params);
    }

    void setLoading(boolean loading) {
        this.view.showProgress(loading);
    }

    /**
     * Progress is always hidden. showNextStep runs only when the data is a PhoneResult with result
     * 1. A null response, null data or another result does nothing more.
     */
    void handleVerifyResponse(BizApiResponse response) {
        this.view.showProgress(false);
        if (response != null && response.getData() != null
                && ((PhoneResult) response.getData()).result == 1) {
            this.view.showNextStep();
        }
    }

    /**
     * Error callback of sendRequest via HandleErrorAction; it runs even after Yoda is started.
     */
    final void handleError(Throwable error) {
        this.view.showProgress(false);
        ErrorHandler.showError(this.view, error);
    }

    // Server errors that ask for extra verification start it; the callback resends with the returned codes.
    rx.Observable<BizApiResponse<PhoneResult>> resolveServerError(Throwable error) {
        // Only a ServerException is inspected; any other error is passed on unchanged.
        if (error instanceof ServerException) {
            this.view.showProgress(false);
            YodaHelper.YodaConfig.YodaConfigBuilder config =
                    YodaHelper.buildYodaConfig((ServerException) error);
            // Yoda is started only when the config built from the server error reports that
            // verification is needed. The resend happens later through PutCodesFunc.
            if (config.getVerified()) {
                config.setCallback(PutCodesFunc.create(this));
                YodaHelper.YodaConfig yodaConfig = config.build();
                // If launching Yoda throws, that exception replaces the original error in the
                // stream.
                try {
                    YodaHelper.verifyWithYoda(
                            this.view.getResultActivity(),
                            yodaConfig);
                } catch (Exception e) {
                    return rx.Observable.error(e);
                }
            }
        }
        // Every path returns an error Observable, so this never recovers the stream itself.
        return rx.Observable.error(error);
    }

    /**
     * The two codes are added to the existing params and the send is repeated with progress
     * hidden. The method returns null only to satisfy Func2.
     */
    final Void putCodes(String budiCode, String yodaCode) {
        params.put("request_code", budiCode);
        params.put("response_code", yodaCode);
        sendRequest(false);
        return null;
    }

    /**
     * There is no onErrorResumeNext here, so every error, including a ServerException, goes
     * straight to ShowErrorAction.
     */
    private void requestVerify() {
        subscriptions.add(
                this.apiService.verifySmsCode(params)
                        .compose(ResponseTransformers.flattenResponse())
                        .subscribeOn(this.baseConfig.io())
                        .observeOn(this.baseConfig.ui())
                        .doOnSubscribe(ShowLoadingAction.create(this))
                        .subscribe(
                                HandleSendSuccessAction.create(this),
                                ShowErrorAction.create(this)
                        ));
    }

    /**
     * Used by ShowLoadingAction when the verify request is subscribed.
     */
    final void showLoading() {
        this.view.showProgress(true);
    }

    /**
     * Handles the verifySmsCode response. Progress is hidden, and showResultError runs only when
     * the PhoneResult result is 1.
     */
    void handleSendResponse(BizApiResponse response) {
        this.view.showProgress(false);
        if (response != null && response.getData() != null
                && ((PhoneResult) response.getData()).result == 1) {
            this.view.showResultError();
        }
    }

    /**
     * Has the same body as handleError; ShowErrorAction calls this one for the verify path.
     */
    void showError(Throwable error) {
        this.view.showProgress(false);
        ErrorHandler.showError(this.view, error);
    }
}
