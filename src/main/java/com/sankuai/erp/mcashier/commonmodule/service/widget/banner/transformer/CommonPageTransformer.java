/*
 * Splits ViewPager's per-page transform callback into three cases by the page's position relative
 * to the current page. A position in [-1, 0] goes to transformLeftPage, one in (0, 1] goes to
 * transformRightPage, and anything below -1 or above 1 goes to transformOffscreen. Subclasses
 * supply only the three handlers and receive the raw position unchanged.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CommonPageTransformer implements ViewPager.PageTransformer {
    public abstract void transformLeftPage(View view, float f);

    public abstract void transformOffscreen(View view, float f);

    public abstract void transformRightPage(View view, float f);
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonPageTransformer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72eb06c58c16aaf98fc0386096ea7d71", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72eb06c58c16aaf98fc0386096ea7d71", new Class[0], Void.TYPE);
        }
    }

    @Override // android.support.v4.view.ViewPager.PageTransformer
    public void transformPage(View view, float f) {
        // A patch registered through changeQuickRedirect takes the whole call, and none of the
        // three handlers runs.
        if (PatchProxy.isSupport(new Object[]{view, new Float(f)}, this, changeQuickRedirect, false, "b19f47b90d9ee5651d8caccf5171d55a", 4611686018427387904L, new Class[]{View.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(f)}, this, changeQuickRedirect, false, "b19f47b90d9ee5651d8caccf5171d55a", new Class[]{View.class, Float.TYPE}, Void.TYPE);
        } else if (f < -1.0f) {
            transformOffscreen(view, f);
        } else if (f <= 0.0f) {
            transformLeftPage(view, f);
        } else if (f <= 1.0f) {
            transformRightPage(view, f);
        } else {
            transformOffscreen(view, f);
        }
    }
}
