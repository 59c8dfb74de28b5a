/*
 * Sends the password-change request and routes its outcome to the view. changePassword puts both
 * passwords into the parameters and lets ClearIconBinder.createRequest supply two extra values,
 * which go into the global AccountParams before resetPassword is called. The call runs on the io
 * scheduler with results on the main thread. Progress is shown on subscribe and hidden on any
 * response or error, and the response's success flag picks changeSuccess or changeFailed.
 * Subscriptions are collected in one composite.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class ChangePwdPresenter {
    /**
     * Package-private so the injector can set it; it must be set before changePassword runs.
     */
    EpassportApi restfulApi;

    private ChangePwdContract.View view;
    private SchedulerProvider config;
    private CompositeSubscription subscriptions;

    public ChangePwdPresenter(ChangePwdContract.View view, SchedulerProvider config) {
        this.view = view;
        this.config = config;
        subscriptions = new CompositeSubscription();
    }

    public void changePassword(final String originPassword, final String newPassword) {
        final HashMap<String, String> params = new HashMap<>();
        // The old and new passwords go under oldpassword and newpassword.
        params.put("oldpassword", originPassword);
        params.put("newpassword", newPassword);

        Subscription subscription = ClearIconBinder.createRequest(new Func2<String, String, Observable<BizApiResponse<ResetResult>>>() {
                    @Override
                    public Observable<BizApiResponse<ResetResult>> call(String extraParamTwo, String extraParamOne) {
                        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                        accountParams.setExtraParamTwo(extraParamTwo);
                        accountParams.setExtraParamOne(extraParamOne);
                        return restfulApi.resetPassword(params);
                    }
                }).subscribeOn(config.io())
                .observeOn(config.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // subscribeOn sits above doOnSubscribe, so progress appears on the
                        // subscribing thread before the io work starts.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<ResetResult>>() {
                    @Override
                    public void call(BizApiResponse<ResetResult> resetResult) {
                        onResponse(resetResult);
                    }

                    public void onResponse(BizApiResponse<ResetResult> resetResult) {
                        // Progress is hidden before either outcome is reported to the view.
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
                        // Any error hides progress and shows the same network-unavailable message.
                        view.showProgress(false);

                        view.showToast(R.string.network_unavailable_please_check);
                    }
                });

        subscriptions.add(subscription);
    }
}
