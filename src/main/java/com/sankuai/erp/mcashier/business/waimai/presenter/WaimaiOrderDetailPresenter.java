/*
 * Drives the takeout order detail screen. Each request method reads the weakly held lifecycle
 * provider, shows a loading dialog, and passes the request to WaimaiOrderSource with an anonymous
 * callback. Each callback first dismisses the dialog. On success it may show a toast, print
 * through WaimaiPrintHelper, close the detail view, post PageRefreshEvent so other pages reload,
 * and report to BusinessTypes.waimai. Network failures only show a toast, while API failures show
 * the server message when there is one and report the error code. reprintOrder makes no request
 * and picks print flags from the order and refund status.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.event.PageRefreshEvent;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiPrintHelper;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.pojo.AcceptInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSource;
import com.sankuai.erp.mcashier.business.waimai.source.WaimaiOrderSourceImpl;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to a WmOrderView through BasePresenter. It keeps no order between calls, so
 * every action takes the order it works on as an argument. Every method and callback first asks
 * PatchProxy whether to divert the call through patchRedirect, and returns right after a diverted
 * call.
 */
public class WaimaiOrderDetailPresenter extends BasePresenter<WmOrderContract.WmOrderView> implements WmOrderContract.WmOrderPresenter {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class. Each anonymous
     * callback declares its own patchRedirect field, which shadows this one inside that callback.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Held weakly so the presenter does not keep the fragment's lifecycle provider alive. Once it
     * is cleared, each request method returns before it shows a dialog or sends anything, and the
     * user gets no feedback.
     */
    protected WeakReference<LifecycleProvider<FragmentEvent>> viewRef4;
    /**
     * Does every network call. The lifecycle provider is passed to it with each request, together
     * with the callback that handles the result.
     */
    protected WaimaiOrderSource orderSource = null;
    protected Context context;

    /**
     * Wraps the provider in a new WeakReference and creates a WaimaiOrderSourceImpl, so each
     * presenter instance gets its own source object. The context is stored as given.
     */
    public WaimaiOrderDetailPresenter(LifecycleProvider<FragmentEvent> viewRef, Context context) {
        // When this call is diverted, the constructor returns without setting any field, so
        // context stays null and orderSource keeps its null initial value.
        if (PatchProxy.isSupport(new Object[]{viewRef, context}, this, patchRedirect, false, "6e95181cd13f9ca86c8042eba3ab8367", 6917529027641081856L, new Class[]{LifecycleProvider.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewRef, context}, this, patchRedirect, false, "6e95181cd13f9ca86c8042eba3ab8367", new Class[]{LifecycleProvider.class, Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.viewRef4 = new WeakReference<>(viewRef);
        this.orderSource = new WaimaiOrderSourceImpl();
    }

    /**
     * Fetches one order by id and hands it to the view's handleOrder. A null order from the server
     * is only reported as type_null: there is no toast, so the user sees the dialog close and
     * nothing else.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void loadOrderById(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, patchRedirect, false, "c2aaa9f14d1669bb5fb82746b5fd99f1", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, patchRedirect, false, "c2aaa9f14d1669bb5fb82746b5fd99f1", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The weak reference is read once into a local and the local is used afterwards, so the
        // provider cannot be cleared between the null check and the request.
        LifecycleProvider<FragmentEvent> viewReference = this.viewRef4.get();
        if (viewReference == null) {
            return;
        }
        // Shown only after the provider check passes. Each of the three callbacks below dismisses
        // it as its first real step, so the dialog cannot stay open whichever way the call ends.
        getView().showProgressDialog(R.string.common_loading, true);
        this.orderSource.getOrderDetail(viewReference, orderId, new ObservableCall.Callback<WmOrderV1TO>() { // from class: com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter.1
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(WmOrderV1TO order) {
                if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "fa56287e840dee961540602a7bf97f1f", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "fa56287e840dee961540602a7bf97f1f", new Class[]{WmOrderV1TO.class}, Void.TYPE);
                    return;
                }
                // Dismissed before the null check, so the dialog also closes when the server
                // returns no order.
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                if (order != null) {
                    WaimaiOrderDetailPresenter.this.getView().handleOrder(order);
                    // A success is reported only when handleOrder actually received an order.
                    BusinessTypes.waimai.reportSuccess("waimai_get_order_by_id");
                    return;
                }
                BusinessTypes.waimai.reportError("waimai_get_order_by_id", "type_null");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "8f10999ba7368ffbe60671b26ec87482", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "8f10999ba7368ffbe60671b26ec87482", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // Failure at the transport level. Unlike onApiFailure, this shows a generic
                // check-network toast and reports nothing to analytics.
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.common_error_check_net, new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "75c0cceb953fe44feda32db72e91b123", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "75c0cceb953fe44feda32db72e91b123", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                // A null or empty server message means no toast at all, but the error is still
                // reported.
                if (!TextUtils.isEmpty(message)) {
                    WaimaiOrderDetailPresenter.this.getView().shortToast(message);
                }
                // The numeric code is turned into a string by concatenation, so code 500 is
                // reported as "500", along with the throwable.
                BusinessTypes.waimai.reportError("waimai_get_order_by_id", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Accepts (confirms) the order. It does nothing at all when the order
     * or its extendInfo is null, and it does not check that order is non-null before reading its
     * id.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void acceptOrder(final WmOrderV1TO v1TO) {
        if (PatchProxy.isSupport(new Object[]{v1TO}, this, patchRedirect, false, "87b28ce42de52609ea005b3dfb7f4a1b", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v1TO}, this, patchRedirect, false, "87b28ce42de52609ea005b3dfb7f4a1b", new Class[]{WmOrderV1TO.class}, Void.TYPE);
            return;
        }
        if (v1TO != null && v1TO.extendInfo != null) {
            LifecycleProvider<FragmentEvent> viewReference = this.viewRef4.get();
            if (viewReference == null) {
                return;
            }
            // The dialog appears only when extendInfo and the provider are both present. When
            // either is missing, the call ends silently.
            getView().showProgressDialog(R.string.common_loading, true);
            // confirmOrders takes a list of ids. A one-element list accepts just this order, and
            // the success handling below relies on that single entry.
            List<String> ids = new ArrayList<>();
            ids.add(v1TO.order.id);
            this.orderSource.confirmOrders(viewReference, ids, new ObservableCall.Callback<List<AcceptInfoTO>>() { // from class: com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter.2
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(List<AcceptInfoTO> list) {
                    if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "5029fc2a9f82781f1c41e82d59b5233b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "5029fc2a9f82781f1c41e82d59b5233b", new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                    // Only the first AcceptInfoTO is read, which matches the single id sent. A
                    // status code of 0 means the order was accepted, and any other code shows the
                    // failure toast.
                    if (!ListUtils.isListEmpty(list)) {
                        if (list.get(0).status.code == 0) {
                            WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.business_waimai_detail_accept_success, new Object[0]);
                            // Prints after a successful accept with the same flags used for status
                            // 1000 in reprintOrder.
                            WaimaiPrintHelper.printOrder(v1TO, true, true, false, true);
                            // The detail view is closed only after printing has been started, and
                            // only for an accepted order. For a rejected code the screen stays
                            // open.
                            WaimaiOrderDetailPresenter.this.getView().closeDetail();
                            // Refresh events with ids 1 and 2 are both posted, so the pages
                            // listening for either id reload. Delivery actions post only id 2.
                            EventBus.getDefault().post(new PageRefreshEvent(1, true));
                            EventBus.getDefault().post(new PageRefreshEvent(2, true));
                        } else {
                            WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.business_waimai_detail_accept_fail, new Object[0]);
                        }
                        // Reported as a success for both the accepted and the non-zero code,
                        // because the request itself returned a result. Only a null or empty list
                        // is reported as type_null.
                        BusinessTypes.waimai.reportSuccess("waimai_accept_order");
                        return;
                    }
                    // For an empty list the dialog is already dismissed and no toast is shown.
                    BusinessTypes.waimai.reportError("waimai_accept_order", "type_null");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "e226ec60c6ee6ed84b0cd4c36f1bc541", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "e226ec60c6ee6ed84b0cd4c36f1bc541", new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                    // Same handling as in loadOrderById: a check-network toast and no analytics
                    // report.
                    WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.common_error_check_net, new Object[0]);
                }

                @Override
                public void onApiFailure(Throwable throwable, int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "2de409164e397d4debf65c42c2f35a57", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "2de409164e397d4debf65c42c2f35a57", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                    if (!TextUtils.isEmpty(message)) {
                        WaimaiOrderDetailPresenter.this.getView().shortToast(message);
                    }
                    // Reported under the accept_order key, with the code as a string.
                    BusinessTypes.waimai.reportError("waimai_accept_order", "type_biz", code + "", throwable);
                }
            });
        }
    }

    /**
     * Starts self-delivery using the given name and phone for the order id that WmOrderIdParser
     * derives.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void startSelfDelivery(WmOrderV1TO v1TO, String name, String phone) {
        if (PatchProxy.isSupport(new Object[]{v1TO, name, phone}, this, patchRedirect, false, "1c7a0bc6fbc7d86a537d925703e9750c", 4611686018427387904L, new Class[]{WmOrderV1TO.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v1TO, name, phone}, this, patchRedirect, false, "1c7a0bc6fbc7d86a537d925703e9750c", new Class[]{WmOrderV1TO.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Unlike acceptOrder, there is no null check on v1TO before this point. The order is
        // handed straight to WmOrderIdParser below.
        LifecycleProvider<FragmentEvent> viewReference = this.viewRef4.get();
        if (viewReference == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // The order id comes from WmOrderIdParser.parseOrderId, not from v1TO.order.id as in
        // acceptOrder. The name and phone are passed through to sendDelivery unchanged.
        this.orderSource.sendDelivery(viewReference, name, phone, WmOrderIdParser.parseOrderId(v1TO), new ObservableCall.Callback<Boolean>() { // from class: com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter.3
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, patchRedirect, false, "89db73bfcd4841ed9656599be8dcc089", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, patchRedirect, false, "89db73bfcd4841ed9656599be8dcc089", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // The Boolean payload is never read. Any call that reaches onSuccess shows the
                // delivery tip, closes the detail view, posts refresh event 2 and reports a
                // success.
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.business_waimai_detail_delivery_tip, new Object[0]);
                WaimaiOrderDetailPresenter.this.getView().closeDetail();
                // Posts only id 2, not ids 1 and 2 as an accepted order does.
                EventBus.getDefault().post(new PageRefreshEvent(2, true));
                BusinessTypes.waimai.reportSuccess("waimai_start_delivery");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "6fe263d01fb349c4add1c080a70964bc", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "6fe263d01fb349c4add1c080a70964bc", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                // A network failure leaves the detail view open so the user can try the delivery
                // again.
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.common_error_check_net, new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "d9f093ff623a1333612267b1e35caeab", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "d9f093ff623a1333612267b1e35caeab", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    WaimaiOrderDetailPresenter.this.getView().shortToast(message);
                }
                // Reported under start_delivery, separately from the finish_delivery key used
                // below.
                BusinessTypes.waimai.reportError("waimai_start_delivery", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Marks delivery as finished.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void finishDelivery(final WmOrderV1TO v1TO) {
        if (PatchProxy.isSupport(new Object[]{v1TO}, this, patchRedirect, false, "8b1688360cbfc033f1b578b3269f790f", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v1TO}, this, patchRedirect, false, "8b1688360cbfc033f1b578b3269f790f", new Class[]{WmOrderV1TO.class}, Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> viewReference = this.viewRef4.get();
        if (viewReference == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // Sends only the parsed order id. No courier details are needed to mark the delivery
        // finished.
        this.orderSource.confirmDeliveryFinish(viewReference, WmOrderIdParser.parseOrderId(v1TO), new ObservableCall.Callback<Boolean>() { // from class: com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter.4
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, patchRedirect, false, "aa6fc26b9279780de5df275ffd7f19cf", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, patchRedirect, false, "aa6fc26b9279780de5df275ffd7f19cf", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // The Boolean payload is not read here either. A false value still counts as
                // finished, closes the view and posts refresh event 2.
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.business_waimai_detail_delivery_finish, new Object[0]);
                WaimaiOrderDetailPresenter.this.getView().closeDetail();
                EventBus.getDefault().post(new PageRefreshEvent(2, true));
                BusinessTypes.waimai.reportSuccess("waimai_finish_delivery");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "362558fc4e21ae777c3df8b52a64225b", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "362558fc4e21ae777c3df8b52a64225b", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                // Same check-network toast as the other actions, and no analytics report.
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.common_error_check_net, new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "7ee0eff9962faedef176e36378199227", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "7ee0eff9962faedef176e36378199227", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    WaimaiOrderDetailPresenter.this.getView().shortToast(message);
                }
                // The server message toast above and this report are independent: the error is
                // reported even when no toast was shown.
                BusinessTypes.waimai.reportError("waimai_finish_delivery", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Agrees to the refund for the order.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void agreeRefund(final WmOrderV1TO v1TO) {
        if (PatchProxy.isSupport(new Object[]{v1TO}, this, patchRedirect, false, "e6117a0aac2bdb20a19b46866a35470b", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v1TO}, this, patchRedirect, false, "e6117a0aac2bdb20a19b46866a35470b", new Class[]{WmOrderV1TO.class}, Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> viewReference = this.viewRef4.get();
        if (viewReference == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // The refund is confirmed with the id from WmOrderIdParser. The order object itself is
        // kept by the callback for printing.
        this.orderSource.confirmRefund(viewReference, WmOrderIdParser.parseOrderId(v1TO), new ObservableCall.Callback<Boolean>() { // from class: com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter.5
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, patchRedirect, false, "0290ba63f8209a4909fc67ab24f29402", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, patchRedirect, false, "0290ba63f8209a4909fc67ab24f29402", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // The Boolean payload is not read. Reaching onSuccess is enough to set the refund
                // status, print, close the view and post refresh event 3.
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.business_waimai_detail_refund_agree, new Object[0]);
                // Uses the same print flags as a refund with status 2 in reprintOrder, so an
                // agreed refund prints the same way as a reprint of that state.
                v1TO.refundInfo.status = 2;
                // The flags here are the same as for order status 1400 in reprintOrder, so an
                // agreed refund prints the same way as a reprint of a 1400 order.
                WaimaiPrintHelper.printOrder(v1TO, true, false, true, true);
                WaimaiOrderDetailPresenter.this.getView().closeDetail();
                // Refund actions post id 3, unlike the ids 1 and 2 used by accept and delivery.
                EventBus.getDefault().post(new PageRefreshEvent(3, true));
                BusinessTypes.waimai.reportSuccess("waimai_agree_refund");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "822cc0bf757da2166ab52a9307ebfe4c", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "822cc0bf757da2166ab52a9307ebfe4c", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                // On a network failure, refundInfo is left unchanged and nothing is printed.
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.common_error_check_net, new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "43bff8efd36c6df073993799b7510bba", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "43bff8efd36c6df073993799b7510bba", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    WaimaiOrderDetailPresenter.this.getView().shortToast(message);
                }
                // Reported under agree_refund, with the code as a string.
                BusinessTypes.waimai.reportError("waimai_agree_refund", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Rejects the refund request for the order.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void rejectRefund(final WmOrderV1TO v1TO) {
        if (PatchProxy.isSupport(new Object[]{v1TO}, this, patchRedirect, false, "f7ca42852e56f4959f23d88208e8de0b", 4611686018427387904L, new Class[]{WmOrderV1TO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v1TO}, this, patchRedirect, false, "f7ca42852e56f4959f23d88208e8de0b", new Class[]{WmOrderV1TO.class}, Void.TYPE);
            return;
        }
        LifecycleProvider<FragmentEvent> viewReference = this.viewRef4.get();
        if (viewReference == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // Uses the same parsed id as agreeRefund, but calls rejectRefund on the source.
        this.orderSource.rejectRefund(viewReference, WmOrderIdParser.parseOrderId(v1TO), new ObservableCall.Callback<Boolean>() { // from class: com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderDetailPresenter.6
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, patchRedirect, false, "ce3d3061e0ae5e4e1a5aeecb9148ce0f", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, patchRedirect, false, "ce3d3061e0ae5e4e1a5aeecb9148ce0f", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                // Unlike agreeRefund, a rejection prints nothing and leaves refundInfo as it was.
                // It only shows a toast, closes the view and posts refresh event 3.
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.business_waimai_detail_refund_reject, new Object[0]);
                WaimaiOrderDetailPresenter.this.getView().closeDetail();
                EventBus.getDefault().post(new PageRefreshEvent(3, true));
                BusinessTypes.waimai.reportSuccess("waimai_reject_refund");
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "dbd83e6c636ee1ed34b5855abe88222a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "dbd83e6c636ee1ed34b5855abe88222a", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                // Same check-network toast as the other actions, and no analytics report.
                WaimaiOrderDetailPresenter.this.getView().shortToast(R.string.common_error_check_net, new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "954d3a8b727020bd51a5999b44181845", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code), message}, this, patchRedirect, false, "954d3a8b727020bd51a5999b44181845", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                WaimaiOrderDetailPresenter.this.getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    WaimaiOrderDetailPresenter.this.getView().shortToast(message);
                }
                // Reported under reject_refund, with the code as a string and the throwable.
                BusinessTypes.waimai.reportError("waimai_reject_refund", "type_biz", code + "", throwable);
            }
        });
    }

    /**
     * Reprints locally and synchronously, with no request and no dialog. The four print flags are
     * chosen from order.status and, for status 1300, also from refundInfo.status. A status not
     * listed below prints nothing.
     */
    @Override // com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderContract.WmOrderPresenter
    public void reprintOrder(WmOrderV1TO v1TO, int clickID) {
        if (PatchProxy.isSupport(new Object[]{v1TO, new Integer(clickID)}, this, patchRedirect, false, "19bde7d8845f315f06475cf5ad0b53d0", 4611686018427387904L, new Class[]{WmOrderV1TO.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v1TO, new Integer(clickID)}, this, patchRedirect, false, "19bde7d8845f315f06475cf5ad0b53d0", new Class[]{WmOrderV1TO.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each branch returns straight after one printOrder call, so at most one print happens per
        // call.
        switch (v1TO.order.status) {
            case 1000:
                // Uses the same flags as statuses 1100 and 1200 and as a successful accept: true,
                // true, false, true.
                WaimaiPrintHelper.printOrder(v1TO, true, true, false, true);
                return;
            case 1300:
                // Checks for refundInfo before reading its status. For example, status 1300 with
                // refund status 2 prints with true, false, true, true, the same flags agreeRefund
                // uses after it sets status 2.
                if (v1TO.refundInfo != null && v1TO.refundInfo.status == 2) {
                    WaimaiPrintHelper.printOrder(v1TO, true, false, true, true);
                    return;
                } else if (v1TO.refundInfo != null && v1TO.refundInfo.status == 3) {
                    // Status 1300 with refund status 3 is the only case where the first and last
                    // flags are both false: false, false, true, false.
                    WaimaiPrintHelper.printOrder(v1TO, false, false, true, false);
                    return;
                } else {
                    // Reached when refundInfo is null or its status is neither 2 nor 3. This
                    // branch differs from the status 1000 flags only in the last flag, which is
                    // false.
                    WaimaiPrintHelper.printOrder(v1TO, true, true, false, false);
                    return;
                }
            case 1400:
                // Uses the same flags as the refund-status-2 branch of 1300.
                WaimaiPrintHelper.printOrder(v1TO, true, false, true, true);
                return;
            // Both statuses fall through to one call with the same flags as 1000.
            case 1100:
            case 1200:
                WaimaiPrintHelper.printOrder(v1TO, true, true, false, true);
                return;
            // Any other status, for example 1500, returns without printing and without telling the
            // user.
            default:
                return;
        }
    }
}
