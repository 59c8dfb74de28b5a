/*
 * Sends a part-login SMS request through sendAccountSmsV2 and reports the outcome to a
 * PhoneInfoView. sendPartCode writes the request fields into the shared params map and starts
 * sendRequest, whose Rx chain uses the small action classes of this package as its callbacks. A
 * ServerException passes through resolveServerError, which may start Yoda verification with
 * PutPartCodesFunc as its callback. That callback reaches putCodes, which adds two codes to the
 * same map and sends again without showing progress. Every request is added to one
 * CompositeSubscription, and unsubscribe cancels all of them.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.PhoneInfoContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ApiClient;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

//region 发送验证码
public class PartVerifyPresenter {

    private EpassportApi apiService;
    private CompositeSubscription subscriptions;
    private PhoneInfoContract.PhoneInfoView view;
    /**
     * Turned into the verify_event value by PasswordCodes.getSourceCode on each sendPartCode.
     */
    private int eventType;
    /**
     * Request body shared by every send. It may be passed in as null and is then created by
     * sendPartCode. putCodes writes into it directly, so sendPartCode must run first.
     */
    private Map<String, String> params;
    private SchedulerProvider baseConfig;

    public PartVerifyPresenter(PhoneInfoContract.PhoneInfoView v, int type, Map<String, String> p) {
        this.view = v;
        this.eventType = type;
        this.params = p;
        this.apiService = ApiClient.getApiService();
        this.baseConfig = ApiClientProvider.getSchedulerProvider();
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * Overwrites any earlier values of the four keys. Other entries, such as codes from an earlier
     * putCodes, stay in the map and are sent again.
     */
    public void sendPartCode(String partKey, String login) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The global part type is turned into a String by appending an empty string.
        params.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType()+"");
        params.put("verify_event", PasswordCodes.getSourceCode(eventType));
        params.put("login", login);
        params.put("part_key", partKey);
        sendRequest(true);
    }

    /**
     * Once the composite is unsubscribed, RxJava 1 unsubscribes any subscription added later at
     * once, so later sends from this presenter do not deliver.
     */
    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Work runs on the io scheduler and results arrive on the ui scheduler. onErrorResumeNext sits
     * after observeOn, so resolveServerError runs on ui. doOnSubscribe sits below subscribeOn, so
     * setLoading runs on the calling thread.
     */
    private void sendRequest(final boolean showProgress) {
        subscriptions.add(
                this.apiService.sendAccountSmsV2(params)
                        .compose(ResponseTransformers.flattenResponse())
                        .subscribeOn(this.baseConfig.io())
                        .observeOn(this.baseConfig.ui())
                        .onErrorResumeNext(ResolvePartErrorFunc.create(this))
                        .doOnSubscribe(SendPartRequestAction.create(this, showProgress))
                        .subscribe(
                                HandlePartSuccessAction.create(this),
                                ShowPartErrorAction.create(this)
                        ));
    }

    void setLoading(boolean loading) {
        this.view.showProgress(loading);
    }

    /**
     * Progress is hidden on every response. showLoadingDone runs only when the data is a
     * PhoneResult with result 1. A null response, null data or any other result leaves the view
     * unchanged.
     */
    void handleSendResponse(BizApiResponse response) {
        this.view.showProgress(false);
        if (response != null && response.getData() != null
                && ((PhoneResult) response.getData()).result == 1) {
            this.view.showLoadingDone();
        }
    }

    /**
     * Error callback used through ShowPartErrorAction.
     */
    void showError(Throwable error) {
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
            // verification is needed. Its callback resends later, outside this chain.
            if (config.getVerified()) {
                config.setCallback(PutPartCodesFunc.create(this));
                YodaHelper.YodaConfig yodaConfig = config.build();
                // If launching Yoda throws, that exception replaces the original error in the
                // stream.
                try {
                    YodaHelper.verifyWithYoda(
                            this.view.getInfoActivity(),
                            yodaConfig);
                } catch (Exception e) {
                    return rx.Observable.error(e);
                }
            }
        }
        // Every path returns an error Observable, so ShowPartErrorAction still receives an error
        // even after Yoda has been started.
        return rx.Observable.error(error);
    }

    /**
     * The two codes are added to the params map that already holds the login fields. The resend
     * passes false, so the indicator is hidden rather than shown. The method returns null only to
     * satisfy Func2.
     */
    final Void putCodes(String budiCode, String yodaCode) {
        params.put("request_code", budiCode);
        params.put("response_code", yodaCode);
        sendRequest(false);
        return null;
    }
}
//endregion
