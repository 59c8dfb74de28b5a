/*
 * Copies the launching intent's extras into a PrePayOrderActivity's fields: a serialized TableVO
 * under "data", a long under "order_id" and a string under "intent_detail_type". The argument must
 * be a PrePayOrderActivity whose intent is already set, otherwise the cast throws
 * ClassCastException.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;

public class PrePayOrderActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * Patch slot checked by both PatchProxy calls below; while it reports no patch, the normal
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrePayOrderActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8806bf911de6a684f0399e3901bc4f17", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8806bf911de6a684f0399e3901bc4f17", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        // If a patch claims inject, the call goes to accessDispatch and none of the fields are
        // written here.
        if (!PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a98394a95bc9b3f890012e6fc49fc325", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PrePayOrderActivity prePayOrderActivity = (PrePayOrderActivity) obj;
            Bundle extras = prePayOrderActivity.getIntent().getExtras();
            // getSerializable has no fallback, so a missing "data" key sets mTableVO to null.
            prePayOrderActivity.mTableVO = (TableVO) extras.getSerializable("data");
            // The fallback is the field's current value, so a missing key leaves the activity's
            // own default in place.
            prePayOrderActivity.mOrderId = extras.getLong("order_id", prePayOrderActivity.mOrderId);
            prePayOrderActivity.mDetailType = extras.getString("intent_detail_type", prePayOrderActivity.mDetailType);
        } else {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a98394a95bc9b3f890012e6fc49fc325", new Class[]{Object.class}, Void.TYPE);
        }
    }
}
