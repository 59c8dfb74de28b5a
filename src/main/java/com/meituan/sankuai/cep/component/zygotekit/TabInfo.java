package com.meituan.sankuai.cep.component.zygotekit;

import android.support.v4.app.Fragment;

/**
 * One tab of BaseTabActivity: its title string, its icon drawable and the Fragment class shown
 * when the tab is selected.
 */
public class TabInfo {
    /**
     * titleRes and iconRes are resource ids. All fields are final, so a TabInfo never changes
     * after construction.
     */
    private final int titleRes;
    private final int iconRes;
    private final Class<? extends Fragment> fragmentClass;

    /**
     * The arguments are stored as given, with no checks.
     */
    public TabInfo(int titleRes, int iconRes, Class<? extends Fragment> fragmentClass) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}
