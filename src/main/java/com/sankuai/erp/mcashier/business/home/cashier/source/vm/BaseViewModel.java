/*
 * Base ViewModel tied to the Application that gives subclasses two observable LiveData channels,
 * one for Error values from failed requests and one for CommandResult outcomes of operations, plus
 * a CompositeSubscription that gathers RxJava subscriptions. The constructor creates all three,
 * and onCleared empties the subscription container when the ViewModel is discarded, so pending Rx
 * work ends with the owner's lifecycle.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.home.cashier.source.common.CommandResult;

import rx.subscriptions.CompositeSubscription;

public class BaseViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    //失败请求的请求码
    public MutableLiveData<com.sankuai.erp.mcashier.business.home.cashier.source.common.Error> errorLiveData;

    //请求操作后的返回结果
    public MutableLiveData<CommandResult> resultLiveData;

    private CompositeSubscription disposables;

    public BaseViewModel(Application application) {
        super(application);
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "e35b36c0990db46b513d704c6835bf3a", 6917529027641081856L, new Class[]{Application.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "e35b36c0990db46b513d704c6835bf3a", new Class[]{Application.class}, void.class);
            // Returning here skips the setup below, so under a patch the LiveData fields and the
            // subscription container are left for the patched code to create.
            return;
        }
        errorLiveData = new MutableLiveData<>();
        resultLiveData = new MutableLiveData<>();
        disposables = new CompositeSubscription();
    }


    @Override
    public void onCleared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42364f35bc351b9f26cd39590c63d091", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42364f35bc351b9f26cd39590c63d091", new Class[0], void.class);
            return;
        }
        super.onCleared();
        // clear() unsubscribes every held subscription but, unlike unsubscribe(), leaves the
        // container open for new additions.
        disposables.clear();
    }
}
