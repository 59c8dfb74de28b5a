/*
 * Supplies an order's bill detail by handing the order id to the shared order API and returning
 * that API's Observable unchanged. The class holds no state, so any instance gives the same
 * result.
 */
package com.sankuai.erp.mcashier.business.order.supply;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;

import rx.Observable;

/**
 * 订单详情供应类
 */
public class OrderBillDetailSupplier {

    public static ChangeQuickRedirect quickRedirect;
    public OrderBillDetailSupplier() {
        // When PatchProxy reports a replacement registered through quickRedirect, construction is
        // routed to it; with none installed, the constructor does nothing.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "71b8a6a6f60932d54d428ef20adf6821", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "71b8a6a6f60932d54d428ef20adf6821", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns a cold Observable from the order API; no request is made until a caller
     * subscribes, and errors arrive through the subscriber.
     */
    public Observable<OrderDetailRetData> fetchOrderDetail(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, quickRedirect, false, "da7353f29dc0e89a70780b2eac495c83", 4611686018427387904L, new Class[]{Long.TYPE}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, quickRedirect, false, "da7353f29dc0e89a70780b2eac495c83", new Class[]{Long.TYPE}, Observable.class);
        }
        // An API handle is taken from OrderApiProvider on every call, and orderId is passed
        // through as given.
        return OrderApiProvider.getOrderApi().getOrderBillDetailInfo(orderId);
    }
}
