/*
 * Declares the order operations used by the order screens: confirming and rejecting orders,
 * sending and finishing delivery, handling refunds, and loading order pages, details, reasons and
 * store bindings. Each method takes a fragment lifecycle provider and returns nothing; its result
 * arrives later through the supplied ObservableCall callback.
 */
package com.sankuai.erp.mcashier.business.waimai.source;

import com.sankuai.erp.mcashier.business.waimai.pojo.AcceptInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.CommonRes;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

public interface WaimaiOrderSource {
    void confirmDeliveryFinish(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<Boolean> callback);

    /**
     * Order ids are strings here, while the single-order operations take a long id. The callback
     * receives one AcceptInfoTO list for the whole batch.
     */
    void confirmOrders(LifecycleProvider<FragmentEvent> provider, List<String> orderIds, ObservableCall.Callback<List<AcceptInfoTO>> callback);

    void confirmRefund(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<Boolean> callback);

    void getBindingsPoi(LifecycleProvider<FragmentEvent> provider, String query, int type, ObservableCall.Callback<BindingInfoTO> callback);

    void getOrderDetail(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<WmOrderV1TO> callback);

    /**
     * Callers give paging and tab values only; WaimaiOrderSourceImpl adds the store id itself.
     */
    void getOrders(LifecycleProvider<FragmentEvent> provider, int pageNo, int pageSize, int tabStatus, ObservableCall.Callback<Paged> callback);

    void getReasons(LifecycleProvider<FragmentEvent> provider, int type, ObservableCall.Callback<List<ReasonTO>> callback);

    /**
     * Alongside the free-text reason, a numeric reasonCode is sent, and the result is a CommonRes
     * instead of a Boolean.
     */
    void rejectOrder(LifecycleProvider<FragmentEvent> provider, long orderId, String reason, int reasonCode, ObservableCall.Callback<CommonRes> callback);

    void rejectRefund(LifecycleProvider<FragmentEvent> provider, long orderId, ObservableCall.Callback<Boolean> callback);

    /**
     * Staff name and phone are optional; WaimaiOrderSourceImpl leaves empty values out of the
     * request.
     */
    void sendDelivery(LifecycleProvider<FragmentEvent> provider, String staffName, String staffPhone, long orderId, ObservableCall.Callback<Boolean> callback);
}
