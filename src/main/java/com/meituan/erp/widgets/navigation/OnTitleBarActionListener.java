package com.meituan.erp.widgets.navigation;

import android.view.View;

/**
 * Clicks on the slots of a {@link BaseTitleBar}: the two left slots (LL, LR), the two right
 * slots (RL, RR) and the title.
 */
public interface OnTitleBarActionListener {
    /**
     * Each slot has its own callback, and v is the clicked view.
     */
    void onLeftLeftClick(View v);

    void onLeftRightClick(View v);

    void onRightLeftClick(View v);

    void onRightRightClick(View v);

    /**
     * @param isLandscape whether the title is open (drop-down bars); the base bar always says false
     */
    void onTitleClick(View v, boolean isLandscape);
}
