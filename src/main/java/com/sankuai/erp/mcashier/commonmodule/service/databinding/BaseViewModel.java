package com.sankuai.erp.mcashier.commonmodule.service.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.sankuai.erp.mcashier.commonmodule.service.databinding.common.ProgressEvent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the data-bound screens' view models: progressLiveData drives the screen's progress
 * dialog (BaseBindingActivity observes it), and the requests added with addSubscription are
 * unsubscribed when the model is cleared.
 */
public class BaseViewModel extends ViewModel {
    /**
     * Set with setValue() on the main thread; other threads need postValue().
     */
    public final MutableLiveData<ProgressEvent> progressLiveData = new MutableLiveData<>();

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() unsubscribes every added request but leaves the composite usable, unlike
        // unsubscribe(), after which added subscriptions are unsubscribed at once.
        subscriptions.clear();
    }
}
