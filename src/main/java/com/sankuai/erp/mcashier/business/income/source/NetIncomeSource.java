/*
 * Implements IncomeDataSource by calling remote APIs and translating each ObservableCall outcome
 * into a DataCallback call. The constructor builds the IncomeApi proxy with Retrofit. Each load
 * method wraps one API Observable in ObservableCall, binds it to the caller's activity lifecycle
 * when a provider is given, attaches a three-way callback and calls execute(). Every method except
 * the empty release() first asks PatchProxy.isSupport about changeQuickRedirect. If that check is
 * true, the call goes to PatchProxy.accessDispatch and the method's own body is skipped. Nothing
 * is returned or stored; every result reaches the caller through the callback.
 */
package com.sankuai.erp.mcashier.business.income.source;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.home.cashier.source.api.PayApiClient;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.AccountState;
import com.sankuai.erp.mcashier.business.income.api.IncomeApi;
import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

/**
 * 远程接口数据源
 */
public class NetIncomeSource implements IncomeDataSource {

    /**
     * Static hook passed to each PatchProxy check in this class's own methods. Each anonymous
     * callback below declares its own field with this name, which shadows this one inside that
     * callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Retrofit proxy for the income endpoints. It is assigned once in the constructor and used by
     * loadFlowDetail, exportIncome and loadSettlements; loadAccountState goes through PayApiClient
     * instead.
     */
    private IncomeApi incomeApi;

    public NetIncomeSource() {
        // When the constructor is redirected, the dispatch replaces the body, so incomeApi is not
        // assigned on that path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "000d5726bcc78d31532784f2a9b99469", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "000d5726bcc78d31532784f2a9b99469", new Class[0], Void.TYPE);
        } else {
            // The proxy is created eagerly here, so the request methods use incomeApi directly
            // with no lazy setup.
            incomeApi = RetrofitManager.getDefault().create(IncomeApi.class);
        }
    }

    /**
     * This class keeps nothing to free besides the proxy, so release() does nothing;
     * SharedIncomeSource still calls it when its count reaches zero.
     */
    @Override
    public void release() {

    }

    /**
     * Passes the two Long arguments, in the order received, to incomeApi.getIncomeDetail. The
     * FlowDetailVO result, or a failure, is reported only on callback.
     */
    @Override
    public void loadFlowDetail(LifecycleProvider<ActivityEvent> activityEventB, Long partnerId, Long shopId, final DataCallback<FlowDetailVO> callback) {
        if (PatchProxy.isSupport(new Object[]{activityEventB, partnerId, shopId, callback}, this, changeQuickRedirect, false, "c865e1a2d70ba2489d3634dbecd061ac", 4611686018427387904L, new Class[]{LifecycleProvider.class, Long.class, Long.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityEventB, partnerId, shopId, callback}, this, changeQuickRedirect, false, "c865e1a2d70ba2489d3634dbecd061ac", new Class[]{LifecycleProvider.class, Long.class, Long.class, DataCallback.class}, Void.TYPE);
            // The return keeps the real request from also being sent after a redirected dispatch
            // has handled the call.
            return;
        }
        // The chain runs left to right: bindActivity ties the call to activityEventB, setCallback
        // installs the outcome mapping below, and execute() at the end starts the request.
        new ObservableCall<>(incomeApi.getIncomeDetail(partnerId, shopId)).bindActivity(activityEventB).setCallback(new ObservableCall.Callback<FlowDetailVO>() {
            // This field shadows the outer changeQuickRedirect, so the three checks in this
            // callback use a hook of their own.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(FlowDetailVO response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "5707fdf7a1cf0a27c7d479d1de404499", 4611686018427387904L, new Class[]{FlowDetailVO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "5707fdf7a1cf0a27c7d479d1de404499", new Class[]{FlowDetailVO.class}, Void.TYPE);
                } else {
                    // callback must be non-null here, because this method dereferences it with no
                    // check, unlike loadAccountState. The response object is forwarded unchanged.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4f131f776591dc70e76ed4d8f522c5d4", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4f131f776591dc70e76ed4d8f522c5d4", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // A Throwable-only failure becomes the argument-less onError(), so callers
                    // never see the throwable itself.
                    callback.onError();
                }
            }

            @Override
            public void onApiFailure(Throwable error, int code, String reason) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "ef4eb8fb55b7497efdd06a16e364ba06", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "ef4eb8fb55b7497efdd06a16e364ba06", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Only reason is forwarded; error and code are dropped, so callers cannot tell
                    // API failures apart by code.
                    callback.onFailure(reason);
                }
            }
        }).execute();
    }

    /**
     * 导出收入流水
     */
    @Override
    public void exportIncome(LifecycleProvider<ActivityEvent> bindUntilEvent, String startTime, String endTime, String bizDate, final DataCallback<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{bindUntilEvent, startTime, endTime, bizDate, callback}, this, changeQuickRedirect, false, "6b5bdc061d0931ff6b8d4cac228b2baf", 4611686018427387904L, new Class[]{LifecycleProvider.class, String.class, String.class, String.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindUntilEvent, startTime, endTime, bizDate, callback}, this, changeQuickRedirect, false, "6b5bdc061d0931ff6b8d4cac228b2baf", new Class[]{LifecycleProvider.class, String.class, String.class, String.class, DataCallback.class}, Void.TYPE);
            return;
        }
        // The three strings go to incomeApi.exportIncome in the same order they were received. The
        // response is typed Object, so callers get the body with no further typing.
        new ObservableCall<>(incomeApi.exportIncome(startTime, endTime, bizDate)).bindActivity(bindUntilEvent).setCallback(new ObservableCall.Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b8ab4ccc5b11680791b36f873d44904d", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b8ab4ccc5b11680791b36f873d44904d", new Class[]{Object.class}, Void.TYPE);
                } else {
                    // The export response is passed on as an untyped Object; no check or
                    // conversion is made here.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ec09ded0e8895dbbdc1dab4e4db495b7", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ec09ded0e8895dbbdc1dab4e4db495b7", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // Same mapping as loadFlowDetail: this failure reaches the caller as onError()
                    // with no details.
                    callback.onError();
                }
            }

            @Override
            public void onApiFailure(Throwable error, int code, String reason) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "3ab5a9d324855af2dc07934115b07619", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "3ab5a9d324855af2dc07934115b07619", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // Only the reason string survives an API failure on export.
                    callback.onFailure(reason);
                }
            }
        }).execute();
    }

    /**
     * 查询结算列表V2
     */
    @Override
    public void loadSettlements(LifecycleProvider<ActivityEvent> bindUntilEvent, String startTime, String endTime, final DataCallback<List<SettlementsListVO>> callback) {
        if (PatchProxy.isSupport(new Object[]{bindUntilEvent, startTime, endTime, callback}, this, changeQuickRedirect, false, "afde6dba4634e60adc027720d638a5c3", 4611686018427387904L, new Class[]{LifecycleProvider.class, String.class, String.class, DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindUntilEvent, startTime, endTime, callback}, this, changeQuickRedirect, false, "afde6dba4634e60adc027720d638a5c3", new Class[]{LifecycleProvider.class, String.class, String.class, DataCallback.class}, Void.TYPE);
            return;
        }
        // Queries incomeApi.getSettlementsV2 with the two strings as given. The list is not
        // checked here, so an empty or null list arrives through onSuccess and callers must handle
        // both.
        new ObservableCall<>(incomeApi.getSettlementsV2(startTime, endTime)).bindActivity(bindUntilEvent).setCallback(new ObservableCall.Callback<List<SettlementsListVO>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(List<SettlementsListVO> response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "ccdcd24291c72a7e8c961d50095c5ca4", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "ccdcd24291c72a7e8c961d50095c5ca4", new Class[]{List.class}, Void.TYPE);
                } else {
                    // The list is handed over as received; it is not copied or filtered here.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "34cf86b81a944a2a391493d589f4a85c", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "34cf86b81a944a2a391493d589f4a85c", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // A Throwable-only failure again becomes onError() with nothing attached.
                    callback.onError();
                }
            }

            @Override
            public void onApiFailure(Throwable error, int code, String reason) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "30922506ce5a2b8e10b6a62ec435dc6d", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "30922506ce5a2b8e10b6a62ec435dc6d", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    // The API's reason text is forwarded as the failure message; code is
                    // discarded.
                    callback.onFailure(reason);
                }
            }
        }).execute();
    }

    /**
     * 账户状态查询
     *
     * @param callback
     */
    @Override
    public void loadAccountState(final DataCallback<AccountState> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "0bbcb1256065c0ed67920f2526ad1d6e", 4611686018427387904L, new Class[]{DataCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "0bbcb1256065c0ed67920f2526ad1d6e", new Class[]{DataCallback.class}, Void.TYPE);
            return;
        }
        // Account state comes from the pay API singleton rather than incomeApi, so this request
        // does not use the proxy this class builds.
        rx.Observable<AccountState> dAccountStateRpcResponse = PayApiClient.getInstance().getPayApi().getAccountState();
        // Unlike the other three requests, this chain has no bindActivity step, because no
        // lifecycle provider is passed in. So this code does not tie the call to any activity's
        // lifecycle.
        new ObservableCall<>(dAccountStateRpcResponse).setCallback(new ObservableCall.Callback<AccountState>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(AccountState response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b6f69f0a6c9359e69684ff7e57bbbbc2", 4611686018427387904L, new Class[]{AccountState.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b6f69f0a6c9359e69684ff7e57bbbbc2", new Class[]{AccountState.class}, Void.TYPE);
                } else if (callback != null) {
                    // Each outcome in this callback checks callback for null first. Passing null
                    // still runs the request but discards the result.
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d39f7dcec4d14757ad0bf95f2409a78b", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d39f7dcec4d14757ad0bf95f2409a78b", new Class[]{Throwable.class}, Void.TYPE);
                } else if (callback != null) {
                    // Transport-level failures reach the caller as onError(), and only when a
                    // callback was given.
                    callback.onError();
                }
            }

            @Override
            public void onApiFailure(Throwable error, int code, String reason) {
                if (PatchProxy.isSupport(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "2373f05d5787e2ccfad099b43295899b", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, new Integer(code), reason}, this, changeQuickRedirect, false, "2373f05d5787e2ccfad099b43295899b", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                } else if (callback != null) {
                    // API failures pass only the reason to onFailure, again only when callback is
                    // non-null.
                    callback.onFailure(reason);
                }
            }
        }).execute();
    }

}
