/*
 * Fills a GoodsAttrEditActivity's goodsAttr and goodsAttrs fields from its launching intent's
 * extras, using the same key strings as the activity's EXTRA constants. inject takes the target as
 * Object and casts it, so any other type would fail with a ClassCastException.
 */
package com.sankuai.erp.mcashier.business.goods.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;

import java.util.ArrayList;

public class GoodsAttrEditActivity$$Router$$ParamInjector implements ParamInjector{

    public static ChangeQuickRedirect changeQuickRedirect;

    public GoodsAttrEditActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3c9efe78987c88f4e3fd2c3765328b4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3c9efe78987c88f4e3fd2c3765328b4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object targetObject) {
        if (PatchProxy.isSupport(new Object[]{targetObject}, this, changeQuickRedirect, false, "2df62d42566dff13ebb4160a3b9bbabf", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetObject}, this, changeQuickRedirect, false, "2df62d42566dff13ebb4160a3b9bbabf", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        GoodsAttrEditActivity realObject = (GoodsAttrEditActivity) targetObject;
        Bundle extras = realObject.getIntent().getExtras();
        // getParcelable and getSerializable return null for an absent key, which leaves the field
        // null. The activity's processLogic treats a null goodsAttr as adding a new attribute and
        // replaces a null goodsAttrs with an empty list.
        realObject.goodsAttr = (GoodsAttr) extras.getParcelable("EXTRA_SELECTED_ATTR");
        realObject.goodsAttrs = (ArrayList<GoodsAttr>) extras.getSerializable("EXTRA_SELECTED_ATTR_SOURCE_LIST");
    }

}
