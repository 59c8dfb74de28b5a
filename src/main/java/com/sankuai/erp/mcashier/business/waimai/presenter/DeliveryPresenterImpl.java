/*
 * Handles the tab that getTabType identifies as 2, and drives three order actions: start delivery,
 * finish delivery, and confirm refund. Each action takes the lifecycle provider from the inherited
 * view reference and returns early if it is null. It then shows a progress dialog and sends the
 * order id parsed by WmOrderIdParser. A Boolean result refreshes the list on success or shows the
 * generic operation-error toast otherwise. A confirmed refund also reloads the order detail, whose
 * success handler prints it and reports whether a detail came back.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiPrintHelper;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

public class DeliveryPresenterImpl extends OrderListPresenter implements DeliveryContract.DeliveryPresenter {

    public DeliveryPresenterImpl(LifecycleProvider<FragmentEvent> fragmentLifecycle) {
        super(fragmentLifecycle);
    }

    @Override
    public int getTabType() {
        return 2;
    }

    @Override
    public void startDelivery(WmOrderV1TO order) {
        LifecycleProvider<FragmentEvent> lifecycleProvider = viewRef.get();
        if (lifecycleProvider == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // The two null arguments are passed through to sendDelivery unchanged; only the parsed
        // order id identifies the order.
        dataSource.sendDelivery(lifecycleProvider, null, null, WmOrderIdParser.parseOrderId(order), new ObservableCall.Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                getView().dismissProgressDialog();
                if (aBoolean) {
                    refresh();
                } else {
                    getView().shortToast(R.string.business_waimai_toast_opt_error);
                }
                // The delivery report is sent after either branch, so a false result is reported
                // the same way as a success.
                BusinessTypes.waimai.report("waimai_delivery");
            }

            @Override
            public void onFailure(Throwable throwable) {
                getView().dismissProgressDialog();
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String msg) {
                getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    getView().shortToast(msg);
                }
                BusinessTypes.waimai.reportError("waimai_delivery", "type_biz", code + "", cause);
            }
        });
    }

    /**
     * 配送完成
     */
    @Override
    public void finishDelivery(WmOrderV1TO order) {
        LifecycleProvider<FragmentEvent> lifecycleProvider = viewRef.get();
        if (lifecycleProvider == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // Follows the same pattern as startDelivery. The one difference is a completion tip shown
        // before the refresh on success.
        dataSource.confirmDeliveryFinish(lifecycleProvider, WmOrderIdParser.parseOrderId(order), new ObservableCall.Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                getView().dismissProgressDialog();
                if (aBoolean) {
                    getView().shortToast(R.string.business_waimai_list_tab_delivery_complete_tip);
                    refresh();
                } else {
                    getView().shortToast(R.string.business_waimai_toast_opt_error);
                }
                // The finish report is sent whether or not the server returned true.
                BusinessTypes.waimai.report("waimai_delivery_finish");
            }

            @Override
            public void onFailure(Throwable throwable) {
                getView().dismissProgressDialog();
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String msg) {
                getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    getView().shortToast(msg);
                }
                BusinessTypes.waimai.reportError("waimai_delivery_finish", "type_biz", code + "", cause);
            }
        });
    }

    @Override
    public void loadOrderDetail(long orderId) {
        // Used after a refund, and possibly by callers of the contract. No dialog is shown, so the
        // failure callbacks only toast and report.
        LifecycleProvider<FragmentEvent> lifecycleProvider = viewRef.get();
        if (lifecycleProvider == null) {
            return;
        }
        dataSource.getOrderDetail(lifecycleProvider, orderId, new ObservableCall.Callback<WmOrderV1TO>() {

            @Override
            public void onSuccess(WmOrderV1TO order) {
                if (order != null) {
                    WaimaiPrintHelper.printOrder(order, true, true, false, true);
                }
                if (order != null) {
                    BusinessTypes.waimai.report("waimai_order_detail");
                } else {
                    // A null detail skips printing and is reported through reportNull rather than
                    // counted as a normal detail load.
                    BusinessTypes.waimai.reportNull("waimai_order_detail", "type_null");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    getView().shortToast(msg);
                }
                BusinessTypes.waimai.reportError("waimai_order_detail", "type_biz", code + "", cause);
            }
        });
    }

    @Override
    public void refundOrder(WmOrderV1TO order) {
        LifecycleProvider<FragmentEvent> lifecycleProvider = viewRef.get();
        if (lifecycleProvider == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        dataSource.confirmRefund(lifecycleProvider, WmOrderIdParser.parseOrderId(order), new ObservableCall.Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The cancel toast, refresh and reprint run only when the server confirms the
                // refund.
                getView().dismissProgressDialog();
                // Boolean.TRUE.equals treats a null result the same as false, so the error toast
                // appears instead of an unboxing failure.
                if (Boolean.TRUE.equals(aBoolean)) {
                    getView().shortToast(R.string.business_waimai_list_tab_order_cancel);
                    refresh();
                    // The detail is requested again by the same parsed id so the updated order can
                    // be printed.
                    loadOrderDetail(WmOrderIdParser.parseOrderId(order));
                    // Unlike start and finish, the refund report is sent only on the confirmed
                    // branch.
                    BusinessTypes.waimai.report("waimai_refund_confirmation");
                } else {
                    getView().shortToast(R.string.business_waimai_toast_opt_error);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                getView().dismissProgressDialog();
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable cause, int code, String msg) {
                getView().dismissProgressDialog();
                if (!TextUtils.isEmpty(msg)) {
                    getView().shortToast(msg);
                }
                BusinessTypes.waimai.reportError("waimai_refund_confirmation", "type_biz", code + "", cause);
            }
        });
    }
}
