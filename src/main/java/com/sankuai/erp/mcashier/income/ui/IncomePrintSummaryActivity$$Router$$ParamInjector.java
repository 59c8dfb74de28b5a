/*
 * Copies the beginDate and endDate string extras from an IncomePrintSummaryActivity's launching
 * intent into its mStart and mEnd fields. A field is left unchanged when its key is absent. The
 * activity calls Router.injectParams at the start of onCreate and then checks both values in
 * queryArguments.
 */
package com.sankuai.erp.mcashier.income.ui;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class IncomePrintSummaryActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IncomePrintSummaryActivity$$Router$$ParamInjector(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37b63f5dacd53cae64133a2c83f290b4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37b63f5dacd53cae64133a2c83f290b4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object target) {
        // When PatchProxy.isSupport reports a redirect held on changeQuickRedirect, the call goes
        // to accessDispatch and the return skips the injection below.
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "d8d87c7fb04ab62aa64f406dc4afea4f", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "d8d87c7fb04ab62aa64f406dc4afea4f", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        IncomePrintSummaryActivity t = (IncomePrintSummaryActivity) target;
        Bundle params = t.getIntent().getExtras();
        t.mStart = params.getString("beginDate", t.mStart);
        t.mEnd = params.getString("endDate", t.mEnd);
    }
}
