/*
 * Base for the coupon view models, holding the error and loading LiveData that their pipelines
 * report to. checkNetwork starts each request chain. errorHandler is the shared failure callback:
 * it turns a Throwable into an Error and resets loading. A subclass that shows loading before
 * subscribing therefore has it cleared on failure.
 */
package com.sankuai.erp.tuan.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.sankuai.erp.mcashier.commonmodule.service.net.converter.ErrorUtils;
import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.mcashier.platform.util.NetworkUtil;
import com.sankuai.erp.tuan.common.Error;
import com.sankuai.erp.tuan.common.LoadingState;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class BaseViewModel extends ViewModel {

    public final MutableLiveData<Error> error = new MutableLiveData<>();
    public final MutableLiveData<LoadingState> loading = new MutableLiveData<>();

    protected Observable<Void> checkNetwork() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                verifyNetwork(subscriber);
            }
            public void verifyNetwork(Subscriber<? super Void> subscriber) {
                // Emits a single null value when any network is present, which lets the next map
                // or flatMap start. With no network, the thrown RuntimeException ends the chain in
                // error, and the subscriber's error callback receives it.
                if (NetworkUtil.getNetworkType(AppContext.getContext()) != NetworkUtil.NETWORK_NONE) {
                    subscriber.onNext(null);
                } else {
                    throw new RuntimeException("network type unknown");
                }
            }
        });
    }

    protected Action1<Throwable> errorHandler() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // HTTP error responses become business errors carrying the server code and
                // message, which default to 0 and an empty string; anything else becomes a network
                // error.
                if (ErrorUtils.isHttpResponseError(throwable)) {
                    int code = ErrorUtils.getErrorCode(throwable, 0);
                    String msg = ErrorUtils.getErrorMessage(throwable, "");
                    error.setValue(Error.businessError(throwable, code, msg));
                } else {
                    error.setValue(Error.networkError(throwable));
                }
                // Loading is cleared after the error is published, on both branches.
                loading.setValue(LoadingState.idle());
            }
        };
    }

}
