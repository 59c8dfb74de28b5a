/*
 * Drives the refund-confirmation and order-detail requests for the order screen this presenter
 * serves, on top of the list presenter it extends. agreeRefund asks dataSource to confirm a refund
 * and, on a true result, shows a toast, calls refresh() on the list and then calls loadOrderDetail
 * for the same parsed order id. Both requests use the fragment held in viewRef as their lifecycle
 * provider, and both do nothing once that reference is cleared. Network failures show a
 * check-network toast, while API failures show the server message only when it is non-empty.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiPrintHelper;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.trello.rxlifecycle.android.FragmentEvent;

/**
 * 外卖订单Presenter
 */
public class WmOrderPresenter extends OrderListPresenter implements DetailContract.DetailPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void agreeRefund(WmOrderV1TO order) {
        // The fragment is needed as the request's lifecycle provider; if the reference is gone,
        // the method returns before the progress dialog is shown, so no dialog is left open.
        com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> rxFragment = viewRef.get();
        if (rxFragment == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // Confirms the refund for the order, then refreshes both the list and this order's detail
        // on success.
        dataSource.confirmRefund(rxFragment, WmOrderIdParser.parseOrderId(order),
                new ObservableCall.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        getView().dismissProgressDialog();
                        // A null result and a false result are treated the same by
                        // Boolean.TRUE.equals: both show the operation-error toast and skip the
                        // refresh.
                        if (!Boolean.TRUE.equals(result)) {
                            getView().shortToast(R.string.business_waimai_toast_opt_error);
                            return;
                        }
                        getView().shortToast(R.string.business_waimai_list_tab_order_cancel);
                        //刷新列表
                        refresh();
                        //获取最新订单数据
                        loadOrderDetail(WmOrderIdParser.parseOrderId(order));

                        // Success is reported only after a true result; API failures are reported
                        // below with their code, while plain network failures are not reported at
                        // all.
                        BusinessTypes.waimai.reportSuccess("waimai_refund_confirmation");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        getView().dismissProgressDialog();
                        getView().shortToast(R.string.common_error_check_net);
                    }

                    @Override
                    public void onApiFailure(Throwable t, int code, String message) {
                        getView().dismissProgressDialog();
                        if (!TextUtils.isEmpty(message)) {
                            getView().shortToast(message);
                        }

                        BusinessTypes.waimai.reportFailure("waimai_refund_confirmation", "type_biz", "" + code, t);
                    }
                });
    }

    @Override
    public void loadOrderDetail(long orderId) {
        com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> rxFragment = viewRef.get();
        if (rxFragment == null) {
            return;
        }
        // A non-null order returned here goes to WaimaiPrintHelper.printOrder rather than to the
        // view, and a null order is ignored without any message.
        dataSource.getOrderDetail(rxFragment, orderId, new ObservableCall.Callback<WmOrderV1TO>() {

            @Override
            public void onSuccess(WmOrderV1TO order) {
                if (order != null) {
                    WaimaiPrintHelper.printOrder(order, true, false, true, true);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getView().shortToast(R.string.common_error_check_net);
            }

            @Override
            public void onApiFailure(Throwable t, int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    getView().shortToast(message);
                }
            }
        });
    }

    @Override
    public int getTabType() {
        // 3 is the same tab value that WmOrderNotifier puts in router_key_tab_type for refund
        // pushes.
        return 3;
    }

    public WmOrderPresenter(com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> lifecycle) {
        super(lifecycle);
    }
}
