/*
 * Fills EnsureOrderActivity's mCartItemsString and mTableVO from the launching intent's extras,
 * reading the same "select_goods" and "data" keys that its @InjectParam fields declare.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;

public class EnsureOrderActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EnsureOrderActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b7b5313e299f749ff13dd630c62e017", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b7b5313e299f749ff13dd630c62e017", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "35ad9fe8e155c3990e09380323c98b0d", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "35ad9fe8e155c3990e09380323c98b0d", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The argument must be an EnsureOrderActivity; any other object makes this cast throw
        // ClassCastException.
        EnsureOrderActivity ensureOrderActivity = (EnsureOrderActivity) obj;
        // getExtras returns null for an intent without extras, and the next line would then throw,
        // so the activity has to be launched with extras.
        Bundle extras = ensureOrderActivity.getIntent().getExtras();
        // When "select_goods" is absent, the field keeps its current value instead of becoming
        // null.
        ensureOrderActivity.mCartItemsString = extras.getString("select_goods", ensureOrderActivity.mCartItemsString);
        // A missing "data" key leaves mTableVO null, and onCreate then finishes the activity.
        ensureOrderActivity.mTableVO = (TableVO) extras.getSerializable("data");
    }
}
