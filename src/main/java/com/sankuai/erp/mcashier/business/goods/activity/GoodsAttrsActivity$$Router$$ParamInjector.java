/*
 * Fills the GoodsAttrsActivity field annotated with InjectParam from the intent that launched it.
 * The activity calls Router.injectParams in processLogic, which runs this injection. Only the
 * selected-attribute list is copied in.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

import java.util.ArrayList;

public class GoodsAttrsActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsAttrsActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "036b70ba176d57132ae7517eafa15dbb", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "036b70ba176d57132ae7517eafa15dbb", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.component.router.api.ParamInjector
    public void inject(Object obj) {
        // If a replacement is registered on changeQuickRedirect, the call is sent there instead
        // and the injection below does not run.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "bf01f999acad6bf2254d2337fc8a844b", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "bf01f999acad6bf2254d2337fc8a844b", new Class[]{Object.class}, Void.TYPE);
        } else {
            GoodsAttrsActivity goodsAttrsActivity = (GoodsAttrsActivity) obj;
            // This needs the intent to carry extras. If the key is absent, the field stays null,
            // and processLogic then swaps in an empty list.
            goodsAttrsActivity.mSelectedGoodsAttrList = (ArrayList) goodsAttrsActivity.getIntent().getExtras().getSerializable("EXTRA_SELECTED_ATTR_LIST");
        }
    }
}
