/*
 * Fetches the data the cashier home screen shows: degrade strategy, Waimai binding state,
 * self-order config, pending Waimai and self-order counts, banners and an income summary. Each
 * load method wraps an API Observable in an ObservableCall and attaches an anonymous callback. A
 * success goes to CashierCallback.onSuccess and is logged as normal under a tag for that request.
 * A business error goes to onError and is logged as abnormal, while a plain failure only triggers
 * onFinish. The two pending-count loads first turn raw API results into a count bean through
 * private builders, and every method first asks PatchProxy whether to dispatch elsewhere.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source;

import com.components.erp.lib.base.AccountManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.home.cashier.source.api.HomeApiClient;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.BannerBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.SelfOrderPendingOrdersBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.WaimaiPendingOrderBean;
import com.sankuai.erp.mcashier.business.home.cashier.source.inter.CashierCallback;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummaryVO;
import com.sankuai.erp.mcashier.business.selforder.SelfOrderStateEnum;
import com.sankuai.erp.mcashier.business.selforder.api.CloudApiClient;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderConfigResponse;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes.SnifferLogger;
import com.sankuai.erp.mcashier.business.waimai.api.WaimaiApi;
import com.sankuai.erp.mcashier.business.waimai.api.WaimaiApiProvider;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.commonmodule.business.data.appconfig.DegradeBean;
import com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig.AppConfigProvider;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class CashierDataSource {
    /**
     * Read by the PatchProxy checks of this class's own methods. Each anonymous callback below
     * declares its own static field of the same name, so the checks inside a callback read that
     * class's field, which shadows this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the instance handed out by getInstance; it is set on the first call and never reset or
     * cleared.
     */
    private static CashierDataSource instance;

    public CashierDataSource() {
        // When PatchProxy.isSupport reports true, the call goes to accessDispatch. Otherwise the
        // constructor does nothing, because the class keeps no per-instance fields.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b2f2238168a57154a2629b4c6501cd0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b2f2238168a57154a2629b4c6501cd0", new Class[0], Void.TYPE);
        }
    }

    public static CashierDataSource getInstance() {
        // Same redirect pattern as everywhere in this class: if isSupport is true, accessDispatch
        // supplies the returned instance and the lazy creation below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2dc2ee86e845e979b30d2855fccf53ba", 4611686018427387904L, new Class[0], CashierDataSource.class)) {
            return (CashierDataSource) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2dc2ee86e845e979b30d2855fccf53ba", new Class[0], CashierDataSource.class);
        }
        // Lazy creation with no locking: the first caller builds the instance and later callers
        // get the same object. The constructor is public, so other code can still create separate
        // instances; they share nothing but the static redirect field.
        if (instance == null) {
            instance = new CashierDataSource();
        }
        return instance;
    }

    /**
     * Requests the degrade strategy from the app config API; the result arrives later through the
     * callback, and nothing is returned. The callback may be null, in which case only the
     * SnifferLogger reports still happen.
     */
    public void loadDegradeStrategy(final CashierCallback<DegradeBean> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "09eaaf1aca4b8f5cafb14383e734caec", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "09eaaf1aca4b8f5cafb14383e734caec", new Class[]{CashierCallback.class}, Void.TYPE);
        } else {
            // The call is built, given its callback and started by execute in one chain. No
            // reference to the ObservableCall is kept, so nothing in this class can cancel it once
            // started.
            new ObservableCall<>(AppConfigProvider.getInstance().getAppConfigApi().getDegradeStrategy()).setCallback(new ObservableCall.Callback<DegradeBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(DegradeBean degradeBean) {
                    if (PatchProxy.isSupport(new Object[]{degradeBean}, this, changeQuickRedirect, false, "55863e1b79ee8b44c037be0bd71fc5ef", 4611686018427387904L, new Class[]{DegradeBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{degradeBean}, this, changeQuickRedirect, false, "55863e1b79ee8b44c037be0bd71fc5ef", new Class[]{DegradeBean.class}, Void.TYPE);
                        return;
                    }
                    // The caller is notified before the success is logged under def_degrade. A
                    // callback that throws here would therefore skip that report.
                    if (callback != null) {
                        callback.onSuccess(degradeBean);
                    }
                    SnifferLogger.reportNormal("def_degrade");
                }

                @Override
                public void onFailure(Throwable th) {
                    // A failure that ObservableCall does not classify as a business error reaches
                    // the caller only as onFinish, with no code, message or throwable, and is not
                    // reported to SnifferLogger. Callers that show a loading state need to end it
                    // in onFinish as well as in onError.
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "ed52841213ce071e774f611746b862bf", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "ed52841213ce071e774f611746b862bf", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (callback != null) {
                        callback.onFinish();
                    }
                }

                @Override
                public void onApiFailure(Throwable th, int i, String str) {
                    if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "e7595b513a1562865dfc935508f9bafc", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "e7595b513a1562865dfc935508f9bafc", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // Business errors carry a code and a message; the caller gets both. The same
                    // message and the throwable are then reported as abnormal under def_degrade
                    // with the def_business_error kind.
                    if (callback != null) {
                        callback.onError(i, str);
                    }
                    SnifferLogger.reportAbnormal("def_degrade", "def_business_error", str, th);
                }
            }).execute();
        }
    }

    /**
     * Looks up the Waimai binding for the current poiId and routes the outcome through the same
     * three-way callback pattern, logging under def_waimai_state.
     */
    public void loadWaimaiBindingState(final CashierCallback<BindingInfoTO> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "e58e6c11f4b215ab421e8de967dbd8df", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "e58e6c11f4b215ab421e8de967dbd8df", new Class[]{CashierCallback.class}, Void.TYPE);
            return;
        }
        String poiId = AccountManager.getInstance().getPoiId();
        // A poiId of "0" ends the method before any request. No callback method of any kind is
        // invoked for that case, so callers cannot count on onSuccess, onError or onFinish always
        // arriving.
        if (poiId.equals("0")) {
            return;
        }
        // The poiId checked above is the same value sent here, together with the literal 1 as the
        // second argument.
        Observable bindingsPoi = WaimaiApiProvider.getWaimaiApi().getBindingsPoi(poiId, 1);
        new ObservableCall<>(bindingsPoi).setCallback(new ObservableCall.Callback<BindingInfoTO>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BindingInfoTO bindingInfoTO) {
                if (PatchProxy.isSupport(new Object[]{bindingInfoTO}, this, changeQuickRedirect, false, "201c081625fd83c9855f91276138ad4b", 4611686018427387904L, new Class[]{BindingInfoTO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bindingInfoTO}, this, changeQuickRedirect, false, "201c081625fd83c9855f91276138ad4b", new Class[]{BindingInfoTO.class}, Void.TYPE);
                    return;
                }
                // Null check lets callers fire the request only for its logging side effect.
                if (callback != null) {
                    callback.onSuccess(bindingInfoTO);
                }
                SnifferLogger.reportNormal("def_waimai_state");
            }

            @Override
            public void onFailure(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "32b5c5f740b653a4431af4f95d516e84", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "32b5c5f740b653a4431af4f95d516e84", new Class[]{Throwable.class}, Void.TYPE);
                } else if (callback != null) {
                    // As in the other loads, a plain failure is passed on only as onFinish and is
                    // not logged.
                    callback.onFinish();
                }
            }

            @Override
            public void onApiFailure(Throwable th, int i, String str) {
                if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "c2227aac2c3a9dd718e918ba9b7f4e23", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "c2227aac2c3a9dd718e918ba9b7f4e23", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    // The error code and message go to the caller first; the abnormal report under
                    // def_waimai_state follows.
                    callback.onError(i, str);
                }
                SnifferLogger.reportAbnormal("def_waimai_state", "def_business_error", str, th);
            }
        }).execute();
    }

    /**
     * Loads the self-order configuration for the current poiId and reports it under
     * def_selforder_state.
     */
    public void loadSelfOrderConfig(final CashierCallback<SelfOrderConfigResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "9f6039a939cf18c0724a22ef0ce09dc3", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "9f6039a939cf18c0724a22ef0ce09dc3", new Class[]{CashierCallback.class}, Void.TYPE);
            return;
        }
        String poiId = AccountManager.getInstance().getPoiId();
        // Same guard as the binding load: a poiId of "0" returns with no request and no callback
        // at all.
        if (poiId.equals("0")) {
            return;
        }
        // The first and third arguments are fixed literals passed as they stand; only the poiId
        // varies between calls.
        Observable configObservable = CloudApiClient.INSTANCE.getCloudApi().querySelfOrderConfig("v7", poiId, "businessConfig");
        new ObservableCall<>(configObservable).setCallback(new ObservableCall.Callback<SelfOrderConfigResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(SelfOrderConfigResponse selfOrderConfigResponse) {
                if (PatchProxy.isSupport(new Object[]{selfOrderConfigResponse}, this, changeQuickRedirect, false, "7f5419bcf7aeccf8e4c3497233a5ed51", 4611686018427387904L, new Class[]{SelfOrderConfigResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{selfOrderConfigResponse}, this, changeQuickRedirect, false, "7f5419bcf7aeccf8e4c3497233a5ed51", new Class[]{SelfOrderConfigResponse.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    // A successful response is handed to the caller unchanged; this class does not
                    // inspect or cache it.
                    callback.onSuccess(selfOrderConfigResponse);
                }
                SnifferLogger.reportNormal("def_selforder_state");
            }

            @Override
            public void onFailure(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "83302415ebbc7b34120745047b38e393", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "83302415ebbc7b34120745047b38e393", new Class[]{Throwable.class}, Void.TYPE);
                } else if (callback != null) {
                    // A plain failure gives the caller only onFinish, with nothing logged.
                    callback.onFinish();
                }
            }

            @Override
            public void onApiFailure(Throwable th, int i, String str) {
                if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "ca181c69a87e4800d28cd4654bf2facb", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "ca181c69a87e4800d28cd4654bf2facb", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onError(i, str);
                }
                // Business errors are logged under def_selforder_state with the server message and
                // throwable.
                SnifferLogger.reportAbnormal("def_selforder_state", "def_business_error", str, th);
            }
        }).execute();
    }

    /**
     * Unlike the binding and config loads, this load and the ones after it do not check for a
     * poiId of "0". buildWaimaiPendingOrders sends whatever getPoiId returns.
     */
    public void loadWaimaiPendingOrders(final CashierCallback<WaimaiPendingOrderBean> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "d8c3c309b32c6e704264785e34fd1848", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "d8c3c309b32c6e704264785e34fd1848", new Class[]{CashierCallback.class}, Void.TYPE);
        } else {
            // buildWaimaiPendingOrders runs synchronously here, so both tab requests are already
            // defined inside one zipped Observable when execute starts it. The callback therefore
            // receives one combined count, not two results.
            new ObservableCall<>(buildWaimaiPendingOrders()).setCallback(new ObservableCall.Callback<WaimaiPendingOrderBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(WaimaiPendingOrderBean waimaiPendingOrderBean) {
                    if (PatchProxy.isSupport(new Object[]{waimaiPendingOrderBean}, this, changeQuickRedirect, false, "0cc91e82691ee561d48a97f107a891a0", 4611686018427387904L, new Class[]{WaimaiPendingOrderBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{waimaiPendingOrderBean}, this, changeQuickRedirect, false, "0cc91e82691ee561d48a97f107a891a0", new Class[]{WaimaiPendingOrderBean.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        // The bean holds the summed totalCount of both tabs. Example: totals 3 and
                        // 5 arrive here as a single bean of 8.
                        callback.onSuccess(waimaiPendingOrderBean);
                    }
                    SnifferLogger.reportNormal("def_waimai_orders");
                }

                @Override
                public void onFailure(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "5b3cfa39c98dd430c41f5485f8fa7aef", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "5b3cfa39c98dd430c41f5485f8fa7aef", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (callback != null) {
                        // With the zipped source, a plain failure of either tab request ends here
                        // as one onFinish for the pair.
                        callback.onFinish();
                    }
                }

                @Override
                public void onApiFailure(Throwable th, int i, String str) {
                    if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "0a97414a74866b64f2f2c715840ab87f", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "0a97414a74866b64f2f2c715840ab87f", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        // A business error from either tab request is reported once for the
                        // combined call. No partial count from the tab that succeeded is
                        // delivered.
                        callback.onError(i, str);
                    }
                    SnifferLogger.reportAbnormal("def_waimai_orders", "def_business_error", str, th);
                }
            }).execute();
        }
    }

    /**
     * Loads the number of self-order messages in the PAY_WATING state and logs under
     * def_selforder_orders.
     */
    public void loadSelfOrderPendingOrders(final CashierCallback<SelfOrderPendingOrdersBean> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "85d79b747c853252371643612988bdd5", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "85d79b747c853252371643612988bdd5", new Class[]{CashierCallback.class}, Void.TYPE);
        } else {
            // As with the Waimai counts, the builder runs synchronously here, so the callback sees
            // the already counted bean rather than the raw message list.
            new ObservableCall<>(buildSelfOrderPendingOrders()).setCallback(new ObservableCall.Callback<SelfOrderPendingOrdersBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(SelfOrderPendingOrdersBean selfOrderPendingOrdersBean) {
                    if (PatchProxy.isSupport(new Object[]{selfOrderPendingOrdersBean}, this, changeQuickRedirect, false, "9aa6e39f4828146014274f98f35b169f", 4611686018427387904L, new Class[]{SelfOrderPendingOrdersBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{selfOrderPendingOrdersBean}, this, changeQuickRedirect, false, "9aa6e39f4828146014274f98f35b169f", new Class[]{SelfOrderPendingOrdersBean.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        // An empty or absent message list still arrives here, as a bean with a
                        // count of 0.
                        callback.onSuccess(selfOrderPendingOrdersBean);
                    }
                    SnifferLogger.reportNormal("def_selforder_orders");
                }

                @Override
                public void onFailure(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "fdabc557c557e0687d3f4f9d00ec6c70", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "fdabc557c557e0687d3f4f9d00ec6c70", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (callback != null) {
                        // A failure of the message query itself reaches the caller only as
                        // onFinish.
                        callback.onFinish();
                    }
                }

                @Override
                public void onApiFailure(Throwable th, int i, String str) {
                    if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "9d68a350a0ff5c53d2807861228f1c2a", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "9d68a350a0ff5c53d2807861228f1c2a", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        // Business errors from the message query are passed on with their code and
                        // message and then logged.
                        callback.onError(i, str);
                    }
                    SnifferLogger.reportAbnormal("def_selforder_orders", "def_business_error", str, th);
                }
            }).execute();
        }
    }

    /**
     * Fetches the home banners from HomeApi with no poiId argument, so the request does not depend
     * on the account check used by the binding and config loads.
     */
    public void loadBanners(final CashierCallback<BannerBean> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "b6cbe730e63cae666a6e17a85b244f17", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "b6cbe730e63cae666a6e17a85b244f17", new Class[]{CashierCallback.class}, Void.TYPE);
        } else {
            new ObservableCall<>(HomeApiClient.getInstance().getHomeApi().getBanner()).setCallback(new ObservableCall.Callback<BannerBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BannerBean bannerBean) {
                    if (PatchProxy.isSupport(new Object[]{bannerBean}, this, changeQuickRedirect, false, "d25cd3c78bf0f24018e23245236a5b02", 4611686018427387904L, new Class[]{BannerBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bannerBean}, this, changeQuickRedirect, false, "d25cd3c78bf0f24018e23245236a5b02", new Class[]{BannerBean.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        // The BannerBean is forwarded unchanged before the def_banner report.
                        callback.onSuccess(bannerBean);
                    }
                    SnifferLogger.reportNormal("def_banner");
                }

                @Override
                public void onFailure(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "75dfb81cd129c385bad8e83ede45a0eb", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "75dfb81cd129c385bad8e83ede45a0eb", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (callback != null) {
                        // A plain failure gives only onFinish and no log entry.
                        callback.onFinish();
                    }
                }

                @Override
                public void onApiFailure(Throwable th, int i, String str) {
                    if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "dd1980782a3b0f4648809db96af12619", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "dd1980782a3b0f4648809db96af12619", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        callback.onError(i, str);
                    }
                    // Business errors are logged under def_banner with the def_business_error
                    // kind.
                    SnifferLogger.reportAbnormal("def_banner", "def_business_error", str, th);
                }
            }).execute();
        }
    }

    /**
     * Fetches the income summary through HomeApi.getDataCard. Its reports use the def_trade_data
     * tag, which differs from this method's name, so searches of the logs must use that tag.
     */
    public void loadIncomeSummary(final CashierCallback<IncomeSummaryVO> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "5c2c2d145e0f5c26bdcc913753f2f081", 4611686018427387904L, new Class[]{CashierCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "5c2c2d145e0f5c26bdcc913753f2f081", new Class[]{CashierCallback.class}, Void.TYPE);
        } else {
            new ObservableCall<>(HomeApiClient.getInstance().getHomeApi().getDataCard()).setCallback(new ObservableCall.Callback<IncomeSummaryVO>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(IncomeSummaryVO incomeSummaryVO) {
                    if (PatchProxy.isSupport(new Object[]{incomeSummaryVO}, this, changeQuickRedirect, false, "4d413665c864660152a42d5602bf5823", 4611686018427387904L, new Class[]{IncomeSummaryVO.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{incomeSummaryVO}, this, changeQuickRedirect, false, "4d413665c864660152a42d5602bf5823", new Class[]{IncomeSummaryVO.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        // The IncomeSummaryVO is forwarded unchanged; formatting is left to the
                        // caller.
                        callback.onSuccess(incomeSummaryVO);
                    }
                    SnifferLogger.reportNormal("def_trade_data");
                }

                @Override
                public void onFailure(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "9c1f08b0400d3f772046951e7b67b827", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "9c1f08b0400d3f772046951e7b67b827", new Class[]{Throwable.class}, Void.TYPE);
                    } else if (callback != null) {
                        // As in every load here, a plain failure is passed on only as onFinish.
                        callback.onFinish();
                    }
                }

                @Override
                public void onApiFailure(Throwable th, int i, String str) {
                    if (PatchProxy.isSupport(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "ed481623dd44df0ad1476d6d2e781766", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{th, new Integer(i), str}, this, changeQuickRedirect, false, "ed481623dd44df0ad1476d6d2e781766", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    if (callback != null) {
                        callback.onError(i, str);
                    }
                    // Business errors from the data card request are logged as abnormal under
                    // def_trade_data.
                    SnifferLogger.reportAbnormal("def_trade_data", "def_business_error", str, th);
                }
            }).execute();
        }
    }

    // Sums the total counts of the order tabs 1 and 2 into one pending count.
    private Observable<WaimaiPendingOrderBean> buildWaimaiPendingOrders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8beec29261ca24104a7a58a8ca1e344", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8beec29261ca24104a7a58a8ca1e344", new Class[0], Observable.class);
        }
        // The two parameter maps differ only in tabStatus. Each is a fresh HashMap, so the two
        // requests never share a mutable parameter object.
        WaimaiApi waimaiApi = WaimaiApiProvider.getWaimaiApi();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("poiId", AccountManager.getInstance().getPoiId());
        // Only the first page of 10 is requested. The count uses totalCount from each response,
        // not the number of items on that page, so the page size does not cap the result.
        hashMap.put("pageNo", 1);
        hashMap.put("pageSize", 10);
        hashMap.put("tabStatus", 1);
        // Creating the Observable here does not by itself deliver a result; the pair runs when the
        // ObservableCall executes the zip.
        Observable orders = waimaiApi.getOrders(hashMap);
        Map<String, Object> hashMap2 = new HashMap<>();
        hashMap2.put("poiId", AccountManager.getInstance().getPoiId());
        hashMap2.put("pageNo", 1);
        hashMap2.put("pageSize", 10);
        hashMap2.put("tabStatus", 2);
        // zip waits for one result from each tab and pairs them in order. If either request
        // errors, the combined Observable errors and no count is produced.
        return Observable.zip(orders, waimaiApi.getOrders(hashMap2), new Func2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object obj, Object obj2) {
                // The untyped Func2 receives plain Objects, so each is cast to Paged. A response
                // of another type would throw ClassCastException inside the stream and surface
                // through the failure callbacks.
                return combine((Paged) obj, (Paged) obj2);
            }

            public WaimaiPendingOrderBean combine(Paged paged, Paged paged2) {
                // Adds the two totalCount values into one WaimaiPendingOrderBean. Example: tab 1
                // reports 3 and tab 2 reports 5, so the bean holds 8; the Paged pages themselves
                // are dropped.
                return PatchProxy.isSupport(new Object[]{paged, paged2}, this, changeQuickRedirect, false, "6e88cbfc215923aebfebe5987fb931ba", 4611686018427387904L, new Class[]{Paged.class, Paged.class}, WaimaiPendingOrderBean.class) ? (WaimaiPendingOrderBean) PatchProxy.accessDispatch(new Object[]{paged, paged2}, this, changeQuickRedirect, false, "6e88cbfc215923aebfebe5987fb931ba", new Class[]{Paged.class, Paged.class}, WaimaiPendingOrderBean.class) : new WaimaiPendingOrderBean(paged.getTotalCount() + paged2.getTotalCount());
            }
        });
    }

    // Counts the new self-order messages that are still waiting for payment.
    private Observable<SelfOrderPendingOrdersBean> buildSelfOrderPendingOrders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "796a57284e5b9fbc4e014f66ffeb495e", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "796a57284e5b9fbc4e014f66ffeb495e", new Class[0], Observable.class);
        }
        // Requests new messages for the current poiId with 0L as the second argument. flatMap then
        // replaces the message list with a single-item Observable holding the count.
        return CloudApiClient.INSTANCE.getCloudApi().queryNewMsg(AccountManager.getInstance().getPoiId(), 0L).flatMap(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call(Object obj) {
                // The untyped Func1 gets a plain Object, so the list is cast before counting;
                // elements are treated as SelfOrderMsg inside toPendingOrders.
                return toPendingOrders((List) obj);
            }

            public Observable<SelfOrderPendingOrdersBean> toPendingOrders(List<SelfOrderMsg> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "6c7371746f8dc0e1e5be9bad71c5afe8", 4611686018427387904L, new Class[]{List.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "6c7371746f8dc0e1e5be9bad71c5afe8", new Class[]{List.class}, Observable.class);
                }
                int i = 0;
                // When CollectionUtils.isAnyEmpty reports the list empty, the loop is skipped and
                // the count stays 0. An empty response therefore still yields a bean rather than
                // an error.
                if (!CollectionUtils.isAnyEmpty(list)) {
                    for (SelfOrderMsg selfOrderMsg : list) {
                        // Only messages whose type maps to PAY_WATING are counted. Example: three
                        // messages whose types map to PAY_WATING, another state and PAY_WATING
                        // give a count of 2.
                        if (SelfOrderStateEnum.getState(selfOrderMsg.getType()) == SelfOrderStateEnum.PAY_WATING) {
                            i++;
                        }
                    }
                }
                // Observable.just emits the one bean and completes, so flatMap yields exactly one
                // count for each message list received.
                return Observable.just(new SelfOrderPendingOrdersBean(Integer.valueOf(i)));
            }
        });
    }
}
