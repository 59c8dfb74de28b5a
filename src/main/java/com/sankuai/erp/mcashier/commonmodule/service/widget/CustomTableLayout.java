/*
 * TabLayout subclass whose three constructors forward straight to the matching TabLayout
 * constructors and add no behavior of their own, so it lays out and handles tabs exactly as
 * TabLayout does.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomTableLayout extends TabLayout {
    /**
     * Starts as null; each constructor asks PatchProxy.isSupport after super returns and, when it
     * reports support, hands the call to PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect patchRedirect;

    public CustomTableLayout(Context context) {
        super(context);
        // The check runs after super, so the TabLayout is fully built whichever branch is taken.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "245ba39eaedb9568cc9260b39145df6d", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "245ba39eaedb9568cc9260b39145df6d", new Class[]{Context.class}, void.class);
            return;
        }
    }

    public CustomTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "e40bddc70f8761f9af70a4281d236dac", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "e40bddc70f8761f9af70a4281d236dac", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
    }

    public CustomTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "1f139cc31c42f544b2f6d04fe6c66c33", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, patchRedirect, false, "1f139cc31c42f544b2f6d04fe6c66c33", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
    }
}
