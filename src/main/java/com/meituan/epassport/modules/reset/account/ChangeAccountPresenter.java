/*
 * Sends the account-change request and routes its outcome to the view. changeAccount builds the
 * parameters and lets ClearIconBinder.createRequest supply two extra values, which are written
 * into the global AccountParams before the API call. The call runs on the io scheduler and its
 * results are delivered on the main thread. Each response passes a filter that never rejects it
 * but may save the current user; success or failure then goes to the view, and errors show a
 * network toast. Every subscription is kept in one composite so that detach can cancel them
 * together.
 */
package com.meituan.epassport.modules.reset.account;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.plugins.datasource.AccountDataSource;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class ChangeAccountPresenter implements ChangeAccountContract.Presenter {
    /**
     * Package-private so the injector in this package can set it. It stays null until injection,
     * and the request in changeAccount uses it.
     */
    EpassportApi restfulApi;

    private ChangeAccountContract.View view;
    private SchedulerProvider config;
    /**
     * Holds every request subscription. detach clears it, and it stays usable for later calls.
     */
    private CompositeSubscription subscriptions;

    public ChangeAccountPresenter(ChangeAccountContract.View view, SchedulerProvider config) {
        this.view = view;
        this.config = config;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void changeAccount(final String account) {
        final HashMap<String, String> params = new HashMap<>();
        // The new login is sent under newlogin exactly as the view passed it.
        params.put("newlogin", account);

        // The filter comes before observeOn, so checkPolicy runs before responses are moved to the
        // main thread. subscribeOn affects the source wherever it appears in the chain.
        Subscription subscription = ClearIconBinder.createRequest(new Func2<String, String, Observable<BizApiResponse<ResetResult>>>() {
                    @Override
                    public Observable<BizApiResponse<ResetResult>> call(String extraParamTwo, String extraParamOne) {
                        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setExtraParamTwo(extraParamTwo);
                        accountParams.setExtraParamOne(extraParamOne);
                        return restfulApi.resetLogin(params);
                    }
                }).filter(PolicyMapper.getInstance()).observeOn(config.mainThread()).subscribeOn(config.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so the progress indicator is shown
                        // on the thread that subscribes, which is the click handler's thread.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<ResetResult>>() {
                    @Override
                    public void call(BizApiResponse<ResetResult> resetResult) {
                        onResponse(resetResult);
                    }

                    public void onResponse(BizApiResponse<ResetResult> resetResult) {
                        // Progress is hidden before either outcome is reported, so the view does
                        // not stay in the loading state after a response.
                        view.showProgress(false);

                        if (resetResult.isSuccess()) {
                            view.changeSuccess();
                        } else {
                            view.changeFailed(resetResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable e) {
                        view.showProgress(false);

                        // Any error, not only a network failure, hides progress and shows this
                        // same network message.
                        view.showToast(R.string.network_unavailable_please_check);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Returns true; when the theme is enabled the current user is saved first.
     */
    static Boolean checkPolicy(BizApiResponse resp) {
        // When the theme is not enabled, the user is not saved at all.
        if (!ThemeHolder.theme.isEnabled()) {
            return true;
        }
        Context host = EPassportSDK.getInstance().getContext();
        // Fetches the user for the SDK's context and stores it through the data source; the
        // response passed in is not read.
        AccountDataSource.getInstance().saveUser(EPassportSDK.getInstance().getUser(host));
        return true;
    }

    @Override
    public void detach() {
        // clear unsubscribes everything but keeps the composite open, so later changeAccount calls
        // can still add to it.
        subscriptions.clear();
    }
}
