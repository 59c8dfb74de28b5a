/*
 * Sets GoodsManageActivity.isFromGoodsRecognize from the launching intent's EXTRA_GOODS_RECOGNIZE
 * extra, unless PatchProxy dispatches either method to a patch.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class GoodsManageActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsManageActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44bb6fa825d160833b6e88dd693fc3a9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44bb6fa825d160833b6e88dd693fc3a9", new Class[0], Void.TYPE);
        }
    }

    public void inject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "f7f0ed2bede8257848027ab26219a3c9", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "f7f0ed2bede8257848027ab26219a3c9", new Class[]{Object.class}, Void.TYPE);
            // A patch that handles inject leaves the flag untouched.
            return;
        }
        GoodsManageActivity t = (GoodsManageActivity) object;
        // The field's current value is the default, so a missing key keeps it; getExtras() must
        // not be null here.
        t.isFromGoodsRecognize = t.getIntent().getExtras().getBoolean("EXTRA_GOODS_RECOGNIZE", t.isFromGoodsRecognize);
    }
}
