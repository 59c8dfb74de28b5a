/*
 * Wraps an RxJava Observable in a builder that can bind it to an activity or fragment lifecycle
 * and deliver its outcome to a Callback. The binding and callback setters must be called before
 * execute, because execute reads them once. execute checks connectivity, attaches the lifecycle
 * binding, and subscribes with results observed on the Android main thread. Errors pass through
 * notifyError, which separates HTTP response errors from other failures.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net;

import com.sankuai.erp.mcashier.commonmodule.service.net.converter.ErrorUtils;
import com.sankuai.erp.mcashier.platform.util.NetworkStateChecker;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class ObservableCall<T> {

    private rx.Observable<T> source;
    private Callback<T> callback;
    private LifecycleProvider<ActivityEvent> activityLifecycle;
    private LifecycleProvider<FragmentEvent> fragmentLifecycle;

    public ObservableCall(rx.Observable<T> source) {
        this.source = source;
    }

    public ObservableCall<T> bindActivity(LifecycleProvider<ActivityEvent> lifecycleObservable) {
        this.activityLifecycle = lifecycleObservable;
        return this;
    }

    public ObservableCall<T> bindFragment(LifecycleProvider<FragmentEvent> fragmentLifecycle) {
        this.fragmentLifecycle = fragmentLifecycle;
        return this;
    }

    public ObservableCall<T> setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        // With no connection nothing is subscribed. The failure is posted through
        // ResourceUtils.runOnUiThread, and a missing callback simply ends the call.
        if (!NetworkStateChecker.isNetworkConnected(ResourceUtils.getContext())) {
            if (callback == null) {
                return;
            }
            ResourceUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(new Throwable("network type unknown"));
                }
            });
            return;
        }
        // A fragment binding takes precedence when both are set. The stream is ended at the
        // DESTROY event.
        if (fragmentLifecycle != null) {
            source = source.compose(fragmentLifecycle.<T>bindUntilEvent(FragmentEvent.DESTROY));
        } else if (activityLifecycle != null) {
            source = source.compose(activityLifecycle.<T>bindUntilEvent(ActivityEvent.DESTROY));
        }
        source.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        // A null callback is allowed, and in that case items are dropped.
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyError(throwable);
                    }
                });
    }

    private void notifyError(Throwable throwable) {
        if (callback == null) {
            return;
        }
        // HTTP response errors carry a code and message, defaulting to 0 and an empty string.
        // Every other error goes to onFailure.
        if (ErrorUtils.isHttpResponseError(throwable)) {
            int code = ErrorUtils.getErrorCode(throwable, 0);
            String error = ErrorUtils.getErrorMessage(throwable, "");

            callback.onApiFailure(throwable, code, error);
        } else {
            callback.onFailure(throwable);
        }
    }

    public interface Callback<T> {

        void onSuccess(T t);

        void onFailure(Throwable throwable);

        void onApiFailure(Throwable throwable, int code, String message);
    }
}
