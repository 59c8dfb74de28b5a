/*
 * Sends an SMS-code request and reports its data to a BaseView, with a Yoda verification detour.
 * execute(U) runs initInfo and then subscribes a lazily created RxRequest. getObservable joins
 * ClearIconBinder's extra values with fetchData(retrieveCodeMap) and flattens the response. A
 * ServerException that YodaHelper marks as verified becomes an empty stream while Yoda runs. Its
 * callback, retryWithYodaCodes, reruns the request with the returned codes merged into
 * retrieveCodeMap. callFromYoda is set by that retry and cleared by the next onSubscribe, so the
 * loading view is not shown twice.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AccountParams;
import com.meituan.epassport.core.RxRequest;
import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.error.ErrorDispatcher;
import com.meituan.epassport.core.error.YodaHelper;
import com.meituan.epassport.core.extra.InputHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.ClearIconBinder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class AbsSendSMSPresenter<T, U> implements RxRequest.ObservableProvider<BizApiResponse<T>> {
    protected Map<String, String> retrieveCodeMap = new HashMap<>();
    /**
     * Set to null by onDestroy, so isAlive is checked before it is used.
     */
    protected BaseView<T> owner;
    protected U info;


    private CompositeSubscription mCompositeSubscription;
    private RxRequest<BizApiResponse<T>> sendLoader;
    private final int event;
    /**
     * Set by retryWithYodaCodes and consumed by the next onSubscribe.
     */
    private boolean callFromYoda;
    /**
     * Built by isNeedYoda and read straight after it by onErrorYodaVerification; each check
     * overwrites it.
     */
    private YodaHelper.YodaConfig mYodaMessage;

    public AbsSendSMSPresenter(BaseView<T> owner, int event) {
        this.owner = owner;
        this.event = event;
        mCompositeSubscription = new CompositeSubscription();
    }

    final Observable<BizApiResponse<T>> fetchData(String extraParamTwo, String extraParamOne) {
        AccountParams params = AccountGlobal.INSTANCE.getAccountParams();
        params.setExtraParamTwo(extraParamTwo);
        params.setExtraParamOne(extraParamOne);
        return fetchData(retrieveCodeMap);
    }

    protected abstract Observable<BizApiResponse<T>> fetchData(Map<String, String> map);

    @Override
    public Observable<BizApiResponse<T>> getObservable() {
        return ClearIconBinder.combine(this::fetchData)
                .compose(ResponseTransformers.flattenResponse())
                .onErrorResumeNext(this::onErrorYodaVerification);
    }

    /**
     * Errors pass through unchanged when the view is gone, when they are not a ServerException, or
     * when no verification is needed. Otherwise loading is dismissed, Yoda is started and the
     * stream completes with no item and no error. If starting Yoda throws, the original error goes
     * on instead.
     */
    public Observable<BizApiResponse<T>> onErrorYodaVerification(Throwable throwable) {
        if (!isAlive()) {
            return Observable.error(throwable);
        }
        if (!(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        ServerException exception = (ServerException) throwable;
        if (isNeedYoda(exception)) {
            try {
                owner.dismissLoading();
                YodaHelper.verifyWithYoda(owner.getActivity(), mYodaMessage);
                return Observable.empty();
            } catch (Exception e) {
                return Observable.error(throwable);
            }
        } else {
            return Observable.error(throwable);
        }
    }

    protected abstract void initInfo(U info);

    /**
     * Only when the builder reports verified is the retry callback attached and the config kept
     * for verifyWithYoda.
     */
    private boolean isNeedYoda(ServerException throwable) {
        YodaHelper.YodaConfig.YodaConfigBuilder builder = YodaHelper.buildYodaConfig(throwable);
        if (builder.getVerified()) {
            builder.setCallback(this::retryWithYodaCodes);
            mYodaMessage = builder.build();
            return true;
        } else {
            return false;
        }
    }

    // called back after the Yoda check; repeats the request with its codes and without the loading view
    final Void retryWithYodaCodes(String requestCode, String response) {
        // The flag is set before execute so that the onSubscribe this call triggers sees it. The
        // local map shadows the field and is merged in after initInfo(info). For example, codes
        // "a" and "b" become request_code=a and response_code=b in retrieveCodeMap.
        callFromYoda = true;
        Map<String, String> retrieveCodeMap = new HashMap<>();
        retrieveCodeMap.put("request_code", requestCode);
        retrieveCodeMap.put("response_code", response);
        execute(retrieveCodeMap);
        return null;
    }

    @Override
    public void onNext(BizApiResponse<T> model) {
        if (!isAlive() || model == null) {
            return;
        }
        owner.dismissLoading();
        owner.onPostSuccess(model.getData());
    }


    @Override
    public void onFailed(Throwable throwable) {
        if (!isAlive()) {
            return;
        }
        owner.dismissLoading();
        EpassportException error = ErrorDispatcher.handleError(owner, throwable);
        owner.onPostFailure(error);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onSubscribe() {
        // The flag covers only one subscription; resetting it lets the next normal call show
        // loading again.
        if (!callFromYoda) {
            owner.showLoading();
        } else {
            callFromYoda = false;
        }
    }

    public void unSubscribe() {
        mCompositeSubscription.clear();
        owner.dismissLoading();
    }

    public void onDestroy() {
        owner = null;
    }

    public boolean isAlive() {
        return InputHelper.isActivityAlive(owner);
    }

    /**
     * With a null or empty map, only the request is repeated; nothing is re-initialised.
     */
    public void execute(Map<String, String> retrieveCodeMap) {
        if (retrieveCodeMap != null && !retrieveCodeMap.isEmpty()) {
            initInfo(info);
            this.retrieveCodeMap.putAll(retrieveCodeMap);
        }
        execute();
    }

    public void execute() {
        if (sendLoader == null) {
            sendLoader = RxRequest.create(this);
        }
        Subscription subscribe = sendLoader.subscribe();
        if (subscribe != null) {
            mCompositeSubscription.add(subscribe);
        }
    }

    public void execute(U retrieveInfo) {
        initInfo(retrieveInfo);
        execute();
    }


}
