/*
 * Copies the order id extras from a BaseOrderDetailActivity's launch intent into its two
 * @InjectParam fields, using the same keys those fields declare.
 */
package com.sankuai.erp.mcashier.business.order.detail.base;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class BaseOrderDetailActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseOrderDetailActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e18ba770191cba20ac7f71089561e735", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e18ba770191cba20ac7f71089561e735", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "de20562013a579cc230bfea672f53a1e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "de20562013a579cc230bfea672f53a1e", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        BaseOrderDetailActivity baseOrderDetailActivity = (BaseOrderDetailActivity) obj;
        Bundle extras = baseOrderDetailActivity.getIntent().getExtras();
        // order_id_long is read as a Serializable and cast to Long, replacing the -1 default set
        // in the activity constructor.
        baseOrderDetailActivity.mOrderId = (Long) extras.getSerializable("order_id_long");
        // When the key is missing, order_id falls back to the field's current value, so an absent
        // string id leaves mOrderIdStr as it was.
        baseOrderDetailActivity.mOrderIdStr = extras.getString("order_id", baseOrderDetailActivity.mOrderIdStr);
    }
}
