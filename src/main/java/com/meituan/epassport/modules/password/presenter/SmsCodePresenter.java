/*
 * Sends the reset-by-account request for an SmsCodeView. requestSmsCode runs
 * resetPasswordByAccount on the io scheduler, delivers on the ui scheduler, and routes the
 * subscribe, success and error steps through SmsShowLoadingAction, SmsSuccessAction and
 * SmsErrorAction back to the handlers here. No error recovery is attached, so failures go straight
 * to onSmsError.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.modules.password.contract.SmsCodeContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.ApiClient;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

public class SmsCodePresenter {
    private SmsCodeContract.SmsCodeView view;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private EpassportApi restApi = ApiClient.getApiService();
    private ApiClientProvider schedulers = ApiClientProvider.getInstance();

    public SmsCodePresenter(SmsCodeContract.SmsCodeView view) {
        this.view = view;
    }

    public void requestSmsCode(Map<String, String> params) {
        subscriptions.add(restApi.resetPasswordByAccount(params)
                .compose(ResponseTransformers.<PhoneResult>flattenResponse())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doOnSubscribe(SmsShowLoadingAction.create(this))
                .subscribe(SmsSuccessAction.create(this), SmsErrorAction.create(this)));
    }

    final void showLoading() {
        view.showProgress(true);
    }

    void onSmsResponse(BizApiResponse response) {
        view.showProgress(false);
        // Progress is cleared before the data check. Only a PhoneResult with result 1 calls
        // onCodeSent; any other value or an empty reply does nothing more.
        if (null == response || null == response.getData()) {
            return;
        }
        PhoneResult phoneResult = (PhoneResult) response.getData();
        if (phoneResult.result == 1) {
            view.onCodeSent();
        }
    }

    void onSmsError(Throwable throwable) {
        view.showProgress(false);
        ErrorHandler.showError(view, throwable);
    }

    public void detach() {
        // unsubscribe closes the composite for good, so any requestSmsCode made after detach is
        // cancelled as soon as it is added.
        if (null != subscriptions) {
            subscriptions.unsubscribe();
        }
    }
}
