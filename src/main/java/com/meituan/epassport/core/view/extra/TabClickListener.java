/*
 * Click listener for one tab of a TabIndicator: it stores the tab's index, 0 or 1, when created
 * and reports that index with the clicked view to onTabSelected.
 */
package com.meituan.epassport.core.view.extra;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    private final TabIndicator indicator;
    private final int tabIndex;

    private TabClickListener(TabIndicator indicator, int tabIndex) {
        this.indicator = indicator;
        this.tabIndex = tabIndex;
    }

    public static View.OnClickListener create(TabIndicator indicator, int tabIndex) {
        return new TabClickListener(indicator, tabIndex);
    }

    @Override
    public void onClick(View v) {
        indicator.onTabSelected(tabIndex, v);
    }
}
