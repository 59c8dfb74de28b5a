/*
 * Fills GoodsEditNewActivity.mGoods from the launching intent's EXTRA_GOODS extra, unless
 * PatchProxy dispatches the call to a patch first.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;

public class GoodsEditNewActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * PatchProxy hook shared by the constructor and inject.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsEditNewActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d07f17649db3356dbf114a997833e130", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d07f17649db3356dbf114a997833e130", new Class[0], Void.TYPE);
        }
    }

    public void inject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "801bbd42e1188ce13dcfc92627bbdbee", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "801bbd42e1188ce13dcfc92627bbdbee", new Class[]{Object.class}, Void.TYPE);
            // A dispatched patch replaces injection entirely, so mGoods is left unchanged.
            return;
        }
        GoodsEditNewActivity t = (GoodsEditNewActivity) object;
        // getExtras() is chained directly, so the intent must carry extras; if EXTRA_GOODS is
        // missing, mGoods is overwritten with null.
        t.mGoods = (Goods) t.getIntent().getExtras().getSerializable("EXTRA_GOODS");
    }
}
