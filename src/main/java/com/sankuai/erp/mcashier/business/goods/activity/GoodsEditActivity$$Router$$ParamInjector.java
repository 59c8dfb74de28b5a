/*
 * Router parameter injector that receives a GoodsEditActivity as a plain Object. It copies the
 * Goods carried in its launch intent under the "EXTRA_GOODS" key into the activity's mGoods field.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;

public class GoodsEditActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsEditActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03238fc22d213cf660f293dec61f67d9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03238fc22d213cf660f293dec61f67d9", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.component.router.api.ParamInjector
    public void inject(Object obj) {
        // When PatchProxy reports a patch, the patched code runs and the return skips the default
        // injection.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "9d455e3939713810c5e5de51e317577c", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "9d455e3939713810c5e5de51e317577c", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // obj must be a GoodsEditActivity or the cast throws ClassCastException. An intent with no
        // extras makes getExtras return null and throws NullPointerException, while a missing key
        // only leaves mGoods null.
        GoodsEditActivity goodsEditActivity = (GoodsEditActivity) obj;
        goodsEditActivity.mGoods = (Goods) goodsEditActivity.getIntent().getExtras().getSerializable("EXTRA_GOODS");
    }
}
