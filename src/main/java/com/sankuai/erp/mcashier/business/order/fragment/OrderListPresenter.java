/*
 * Builds paged order-list requests, sends them and passes the results to an attached view. One
 * params map, created in attachView with a limit of 20, is shared by every request. setStatuses
 * and setDateRange add keys to it, loadOrders sets the order id cursor before each call, and
 * filterOrders rebuilds it from scratch. A successful response replaces the view's list, and both
 * HTTP and API failures clear the list and end the refresh.
 */
package com.sankuai.erp.mcashier.business.order.fragment;

import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.utils.OrderFlowLog;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class OrderListPresenter implements OrderListContract.OrderListPresenter {

    /**
     * Null until attachView runs, and both callbacks check it before touching the UI.
     */
    private OrderListContract.OrderListView view;


    /**
     * Kept apart from params so that filterOrders can put the tab's status filter back after
     * clearing the map.
     */
    private String statuses;
    private static final String className = OrderListPresenter.class.getName();

    /**
     * Changed in place by every setter and load, so each request carries the keys left by earlier
     * calls until filterOrders clears them.
     */
    private Map<String,Object> params;


    @Override
    public void attachView(OrderListContract.OrderListView view) {
        this.view = view;
        // Each attach makes a new map, so attachView must run before the setters or any load,
        // because all of them write here.
        params = new HashMap<>();
        params.put("limit",20);

    }

    @Override
    public void detachView() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void reloadOrders(long orderId) {

        // 重新加载列表，不是加载列表中某个
        loadOrders(orderId,false);
    }

    @Override
    public void loadMoreOrders(long orderId) {
        // Same request as reloadOrders, but the result is shown with isLoadMore true.
        loadOrders(orderId,true);
    }

    @Override
    public void setStatuses(String statuses){
        this.statuses = statuses;
        // An empty value leaves any earlier statuses entry in params as it was instead of removing
        // it.
        if (!StringUtils.isEmpty(this.statuses)){
            params.put("statuses",this.statuses);
        }
    }

    @Override
    public void setDateRange(String beginDate, String endDate){
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
    }

    private void loadOrders(long lastOrderId, final boolean isLoadMore) {
        LogUtils2.info(className, "getOrderRetListData() called with: lastOrderId = ["
                + lastOrderId + "], isLoadMore = [" + isLoadMore + "]");

        // Replaces the cursor left by the previous request.
        params.put("orderId",lastOrderId);

        final  Observable<List<OrderRetListItem>> observable = OrderApiProvider.getOrderApi()
                .getOrderBillList(params);

        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<List<OrderRetListItem>>() {
                @Override
                public void onSuccess(List<OrderRetListItem> retListItems) {
                    LogUtils2.info(className, "onSuccess: ");
                    OrderFlowLog.log("ORDER_FLOW_ORDER_GET_ORDER_LIST");
                    if (view != null) {
                        view.clearOrderList();
                        view.showOrderList(retListItems, isLoadMore);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtils2.info(className, "onHttpException: ", t);
                    if (view != null) {
                        view.clearOrderList();
                        view.finishRefresh();
                    }
                }

                @Override
                public void onApiFailure(Throwable t, int stateCode, String errorMsg) {
                    LogUtils2.error(className, errorMsg, t);
                    OrderFlowLog.logError(
                        "ORDER_FLOW_ORDER_GET_ORDER_LIST", stateCode, errorMsg, t);
                    // Sends API errors through onFailure so the view gets the same
                    // clear-and-finish handling as an HTTP failure.
                    onFailure(null);
                }
            }).execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void filterOrders(String beginDate, String endDate, Map<String, Set<Object>> filters) {
        // Clearing drops limit, statuses and old filter keys, which is why limit and statuses are
        // added again below.
        params.clear();
        params.put("orderId",0);
        params.put("beginDate",beginDate);
        params.put("endDate",endDate);
        // Each set becomes one comma-joined string in the set's iteration order, so {2, 5} gives
        // "2,5".
        for (Map.Entry<String, Set<Object>> entry : filters.entrySet()) {
            StringBuilder stringBuilder = new StringBuilder();
            Object[] objects = entry.getValue().toArray();
            // orderSources 只选了 1 时不作为筛选条件传给接口
            if (entry.getKey().equals("orderSources")&&objects.length ==1&&(int)objects[0] ==1){
                continue;
            }
            for (int i = 0; i < objects.length; i++) {
                stringBuilder.append(objects[i]);
                if (i != objects.length - 1) {
                    stringBuilder.append(",");
                }
            }
            params.put(entry.getKey(), stringBuilder.toString());
        }

        // A statuses entry in the filters takes priority; otherwise the tab's value from
        // setStatuses is restored.
        if (!filters.containsKey("statuses")&&!StringUtils.isEmpty(statuses)){
            params.put("statuses",statuses);
        }
        params.put("limit",20);
        // loadOrders writes orderId 0 again and then fetches the first page.
        reloadOrders(0);
    }


}
