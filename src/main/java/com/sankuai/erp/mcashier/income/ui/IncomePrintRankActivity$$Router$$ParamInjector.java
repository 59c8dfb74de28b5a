/*
 * Copies the flg, cateId and isWaimai string extras from an IncomePrintRankActivity's launching
 * intent into the activity's public fields of the same role. A field keeps its current value when
 * its key is absent from the extras. IncomePrintRankActivity.initData calls Router.injectParams
 * before it reads any of these fields.
 */
package com.sankuai.erp.mcashier.income.ui;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class IncomePrintRankActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IncomePrintRankActivity$$Router$$ParamInjector(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e1db4719f678c5eae419a19cbba1d46", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e1db4719f678c5eae419a19cbba1d46", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object target) {
        // When PatchProxy.isSupport reports a redirect held on changeQuickRedirect, the call goes
        // to accessDispatch and the return skips the normal injection below.
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "1b48d336b5cd0bdb51453e90d76c10a8", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "1b48d336b5cd0bdb51453e90d76c10a8", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        IncomePrintRankActivity t = (IncomePrintRankActivity) target;
        Bundle params = t.getIntent().getExtras();
        t.flg = params.getString("flg", t.flg);
        t.cateId = params.getString("cateId", t.cateId);
        t.isWaimai = params.getString("isWaimai", t.isWaimai);
    }
}
