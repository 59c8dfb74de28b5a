/*
 * Runs a password change for a BaseView. changePassword puts the old and new passwords into an
 * options map and builds an Rx task through RxUtils.fromFunc2, whose function calls
 * doChangePassword with the two values it receives. doChangePassword writes those values into the
 * shared AccountParams and then calls apiService.resetPassword. The work runs on the io scheduler
 * and results arrive on the Android main thread, where onSuccess and onError act only while the
 * view is attached. apiService must be set by ChangePasswordPresenterMembersInjector before
 * changePassword runs, and every task is kept in one CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.component;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.RxUtils;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordPresenter {
    private BaseView<BizApiResponse<ResetResult>> view;
    private CompositeSubscription subscriptions;

    /**
     * Package-private so ChangePasswordPresenterMembersInjector can assign it; it is null until
     * injectApiService has run.
     */
    EpassportApi apiService;
    public ChangePasswordPresenter(BaseView<BizApiResponse<ResetResult>> view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    public void changePassword(String oldPassword, String newPassword) {
        HashMap<String, String> options = new HashMap<>();
        options.put("oldpassword", oldPassword);
        options.put("newpassword", newPassword);

        // doOnSubscribe shows the loading indicator when the task is subscribed, and both
        // onSuccess and onError dismiss it again.
        Subscription rxTask = RxUtils.fromFunc2((o, o2) -> doChangePassword(options, o, o2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(response -> onSuccess(response),
                        error -> onError(error));
        subscriptions.add(rxTask);
    }

    /**
     * first goes to extra param two and second to extra param one; the passwords themselves travel
     * in the options map.
     */
    rx.Observable<BizApiResponse<ResetResult>> doChangePassword(HashMap<String, String> options, String first, String second) {
        AccountParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setExtraParamTwo(first);
        accountParams.setExtraParamOne(second);
        return apiService.resetPassword(options);
    }

    void showLoading() {
        view.showLoading();
    }

    private void onSuccess(BizApiResponse<ResetResult> result) {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        view.onPostSuccess(result);
    }

    /**
     * Every failure, whatever its type, shows the same network-unavailable toast from the view's
     * activity.
     */
    private void onError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        FragmentActivity activity = view.getActivity();
        ToastUtils.showToast(activity, activity.getString(R.string.network_unavailable_please_check));
    }

    public void onDestroy() {
        // Clearing unsubscribes pending tasks, so none of them calls onSuccess or onError
        // afterwards.
        subscriptions.clear();
        view.dismissLoading();
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return InputHelper.isActivityAlive(view);
    }
}
