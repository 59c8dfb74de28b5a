/*
 * Gives every tab of a TabLayout zero padding and the given left and right margins. It treats the
 * layout's first child as the strip holding the tab views. It replaces each tab's layout params
 * with wrap-content width, match-parent height and the margins, and then requests one new layout.
 * If that first child is missing or is not a ViewGroup, nothing changes.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TabLayoutUtils {

    public static ChangeQuickRedirect quickRedirect;

    public static void setTabMargins(TabLayout tabLayout, int left, int right) {
        if (PatchProxy.isSupport(new Object[]{tabLayout, new Integer(left), new Integer(right)}, null, quickRedirect, true, "a64873b6d0056c161600bfaf08f78c2b", 4611686018427387904L, new Class[]{TabLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabLayout, new Integer(left), new Integer(right)}, null, quickRedirect, true, "a64873b6d0056c161600bfaf08f78c2b", new Class[]{TabLayout.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        View slidingTabStrip = tabLayout.getChildAt(0);
        if (slidingTabStrip != null && (slidingTabStrip instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) slidingTabStrip;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View tabView = viewGroup.getChildAt(i);
                // Padding is cleared on all four sides, so only the margins space the tabs.
                tabView.setPadding(0, 0, 0, 0);
                // The existing layout params of each tab are replaced, not edited.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = left;
                layoutParams.rightMargin = right;
                tabView.setLayoutParams(layoutParams);
            }
            // A single layout request after the loop applies the new params of all tabs.
            tabLayout.requestLayout();
        }
    }
}
