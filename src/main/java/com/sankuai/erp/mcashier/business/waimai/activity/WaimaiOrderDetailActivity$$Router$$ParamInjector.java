/*
 * Copies three extras into the WaimaiOrderDetailActivity it is given: the order object under
 * "router_key_order", the order type under "router_key_order_type" and the order id under
 * "router_key_order_id".
 */
package com.sankuai.erp.mcashier.business.waimai.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

/**
 * Router 路由参数自动注入
 */
public class WaimaiOrderDetailActivity$$Router$$ParamInjector implements ParamInjector {
    static public ChangeQuickRedirect changeQuickRedirect;

    public WaimaiOrderDetailActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31178eba057592d7c690ab0b1d71d6ef", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31178eba057592d7c690ab0b1d71d6ef", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "20aeb3a66fba622176ce6190d864cd05", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "20aeb3a66fba622176ce6190d864cd05", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The cast throws ClassCastException for any other object, and the reads below need the
        // intent to carry extras.
        WaimaiOrderDetailActivity waimaiOrderDetailActivity = (WaimaiOrderDetailActivity) obj;
        Bundle extras = waimaiOrderDetailActivity.getIntent().getExtras();
        // getSerializable has no default, so a missing key overwrites orderV1TO with null. A value
        // of another type makes the cast throw.
        waimaiOrderDetailActivity.orderV1TO = (WmOrderV1TO) extras.getSerializable("router_key_order");
        // A missing key keeps the field's current value, which is 0 on a fresh activity.
        waimaiOrderDetailActivity.orderType = extras.getInt("router_key_order_type", waimaiOrderDetailActivity.orderType);
        // A missing key keeps the current value. After the unpatched constructor that is -1, so an
        // intent without an id yields orderId -1, while one with id 123 yields 123.
        waimaiOrderDetailActivity.orderId = extras.getLong("router_key_order_id", waimaiOrderDetailActivity.orderId);
    }
}
