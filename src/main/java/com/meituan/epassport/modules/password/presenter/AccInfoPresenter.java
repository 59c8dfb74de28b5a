/*
 * Loads the accounts tied to a mobile number for an AccountView. requestAccounts runs
 * listAccountsByMobile on the io scheduler, delivers on the ui scheduler, and hands the subscribe,
 * success and error steps to actions built around this presenter. The handlers below hide progress
 * and update the view, and each request is added to subscriptions so detach can cancel it.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.ApiClientProvider;
import com.meituan.epassport.modules.password.contract.AccountContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.network.ApiClient;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

public class AccInfoPresenter {
    private AccountContract.AccountView view;
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private int pageSize;
    private EpassportApi restApi = ApiClient.getApiService();
    private ApiClientProvider schedulers = ApiClientProvider.getInstance();

    public AccInfoPresenter(AccountContract.AccountView view, int pageSize) {
        this.pageSize = pageSize;
        this.view = view;
    }

    public void requestAccounts(Map<String, String> params) {
        subscriptions.add(restApi.listAccountsByMobile(params)
                .compose(ResponseTransformers.<AccInfo>flattenResponse())
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doOnSubscribe(RequestVerifyAction.create(this))
                .subscribe(ForwardSuccessAction.create(this), ForwardErrorAction.create(this)));
    }

    /**
     * Turns progress on and has no matching off call of its own; the response and error handlers
     * each turn it off.
     */
    final void showLoading() {
        view.showProgress(true);
    }

    void onAccountsResponse(BizApiResponse response) {
        view.showProgress(false);
        // Progress is hidden before the null check, so an empty reply still clears the indicator
        // but leaves the account list unchanged.
        if (null == response || null == response.getData()) {
            return;
        }
        view.showAccounts((AccInfo) response.getData());
    }

    void onAccountsError(Throwable throwable) {
        view.showProgress(false);
        ErrorHandler.showError(view, throwable);
    }

    /**
     * Unsubscribes any request in flight so it no longer calls the view after detach.
     */
    public void detach() {
        // clear, unlike unsubscribe, keeps the composite usable, so requestAccounts still works
        // after detach.
        subscriptions.clear();
    }
}
