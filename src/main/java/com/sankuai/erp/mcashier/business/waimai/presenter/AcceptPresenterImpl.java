/*
 * Handles the tab of orders that wait to be accepted. A confirm request goes out for one order. A
 * zero status code then refreshes this list, posts refresh and show events for tab 2, and fetches
 * the order's detail so it can be printed. Both network methods first take the lifecycle provider
 * from the inherited view reference and return early when it is null. The accept callbacks close
 * the progress dialog opened before the request and then report the outcome.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.waimai.event.PageRefreshEvent;
import com.sankuai.erp.mcashier.business.waimai.event.ShowOrderTabEvent;
import com.sankuai.erp.mcashier.business.waimai.helper.WaimaiPrintHelper;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.pojo.AcceptInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AcceptPresenterImpl extends OrderListPresenter implements AcceptContract.AcceptPresenter {

    public AcceptPresenterImpl(LifecycleProvider<FragmentEvent> fragmentLifecycle) {
        super(fragmentLifecycle);
    }

    @Override
    public int getTabType() {
        return 1;
    }

    @Override
    public void acceptOrder(WmOrderV1TO order) {
        // A null order or a missing extendInfo ends the call quietly, with no toast and no
        // request.
        if (order == null) {
            return;
        }
        if (order.extendInfo == null) {
            return;
        }
        // With no lifecycle provider there is nothing to bind the request to, so the method
        // returns before any dialog appears.
        LifecycleProvider<FragmentEvent> lifecycleProvider = viewRef.get();
        if (lifecycleProvider == null) {
            return;
        }
        getView().showProgressDialog(R.string.common_loading, true);
        // The confirm call takes a list, so the single id string is wrapped in a one-element list
        // and only the first result is checked.
        List<String> orderIds = new ArrayList<>();
        orderIds.add(order.order.id);
        dataSource.confirmOrders(lifecycleProvider, orderIds, new ObservableCall.Callback<List<AcceptInfoTO>>() {
            @Override
            public void onSuccess(List<AcceptInfoTO> acceptInfoTOList) {
                getView().dismissProgressDialog();
                if (!ListUtils.isListEmpty(acceptInfoTOList)) {
                    AcceptInfoTO acceptInfoTO = acceptInfoTOList.get(0);
                    // Status code 0 counts as accepted. Any other code shows the failure text
                    // joined to the server message by a comma.
                    if (acceptInfoTO.status.code == 0) {
                        refresh();
                        // The value 2 matches DeliveryPresenterImpl.getTabType, so that tab is
                        // refreshed and then shown.
                        EventBus.getDefault().post(new PageRefreshEvent(2, true));
                        EventBus.getDefault().post(new ShowOrderTabEvent(2));
                        loadOrderDetail(WmOrderIdParser.parseOrderId(order));
                    } else {
                        getView().shortToast(ResourceUtils.getString(R.string.business_waimai_detail_accept_fail) + ","
                                + acceptInfoTO.status.msg);
                    }
                }
                // Reporting depends only on whether a list arrived. An empty list or a rejected
                // status is still reported, while a null list goes to reportNull.
                if (acceptInfoTOList != null) {
                    BusinessTypes.waimai.report("waimai_order_confirmation");
                } else {
                    BusinessTypes.waimai.reportNull("waimai_order_confirmation", "type_null");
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
                BusinessTypes.waimai.reportError("waimai_order_confirmation", "type_biz", code + "", cause);
            }
        });
    }

    @Override
    public void loadOrderDetail(long orderId) {
        // No progress dialog is shown here. A null detail is neither printed nor reported as an
        // error.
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
            }
        });
    }
}
