/*
 * Copies launch-intent extras into a GoodsCategoryChooseActivity. inject casts the target, reads
 * its intent's extras bundle, and assigns the selected category and its cid to the activity's
 * public fields. Before either method runs its own body, PatchProxy is consulted, and a patch can
 * take over the call.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;

public class GoodsCategoryChooseActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * PatchProxy hook used by both methods; when it dispatches inject to a patch, inject returns
     * without touching the activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsCategoryChooseActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae922414a07853f2d1cc9a11e000aaee", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae922414a07853f2d1cc9a11e000aaee", new Class[0], Void.TYPE);
        }
    }

    public void inject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "2d329523afb06d39daf99b67e6888c6a", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "2d329523afb06d39daf99b67e6888c6a", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        GoodsCategoryChooseActivity t = (GoodsCategoryChooseActivity) object;
        // The intent must carry an extras bundle, since the next lines call methods on it
        // directly.
        Bundle extras = t.getIntent().getExtras();
        // getSerializable gives null when the key is absent, so the selected category may be null
        // after injection.
        t.mSelectedGoodsCategory = (GoodsCategory) extras.getSerializable("EXTRA_SELECTED_CATEGORY");
        // Passing t.cid as the default keeps the field's current value when the key is missing,
        // instead of overwriting it with null.
        t.cid = extras.getString("EXTRA_SELECTED_CATEGORY_CID", t.cid);
    }
}
