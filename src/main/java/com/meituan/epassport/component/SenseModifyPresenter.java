/*
 * modify hides the callback view and sends the options map to apiService.bizModify on the io
 * scheduler. The response passes through ResponseTransformers.flattenResponse and reaches the view
 * on the Android main thread. On success the view is shown again and either switched or given a
 * failure message, depending on the result status. On error it is shown again with the server's
 * message or the throwable's message. The api service comes from ApiClient in the constructor
 * rather than from injection.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.network.ApiClient;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.LogUtils;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends a sensitive-info modify request and reports the outcome to a Callback view; every request
 * is held in one CompositeSubscription that onDestroy cancels.
 */
public class SenseModifyPresenter {
    private final LoginViewCallbacks.Callback view;
    EpassportApi apiService;
    private CompositeSubscription subscriptions;

    public SenseModifyPresenter(LoginViewCallbacks.Callback view) {
        this.view = view;
        subscriptions = new CompositeSubscription();

        apiService = ApiClient.getApiService();
    }

    public void modify(HashMap<String, String> options) {

        // onHide is paired with onShow in both result handlers, except when the success handler
        // finds the view no longer visible.
        view.onHide();
        Subscription subscribled = apiService.bizModify(options)
                .subscribeOn(Schedulers.io())
                .compose(ResponseTransformers.<ResetResult>flattenResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BizApiResponse<ResetResult>>() {
                    @Override
                    public void call(BizApiResponse<ResetResult> resetResult) {
                        // If the view is no longer visible, the result is only logged and onShow
                        // is not called.
                        if (!view.isVisible()) {
                            LogUtils.log("SenseModify","view has detached");
                            return;
                        }

                        view.onShow();
                        // Only a status of 1 calls onSwitch; any other status, for example 0,
                        // shows the fixed failure text.
                        if (resetResult.getData().getStatus() == 1) {
                            view.onSwitch();
                        } else {
                            view.showMessage("修改失败！");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            view.onShow();
                            String message = null;
                            // A ServerException supplies its own error message, and any other
                            // throwable falls back to getMessage; a null or empty result becomes
                            // the generic "has err".
                            if (throwable instanceof ServerException) {
                                message = ((ServerException) throwable).getErrorMsg();
                            } else {
                                message = throwable.getMessage();
                            }
                            if (TextUtils.isEmpty(message))
                                message = "has err";
                            view.showMessage(message);
                            LogUtils.log("SenseModify", message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        subscriptions.add(subscribled);
    }

    public void onDestroy() {
        subscriptions.clear();
    }

}
