/*
 * Shows a NavTabContainerView in the title bar and hides it whenever there are no tab items.
 * setTabs stores the list and hands the same list to the container, which builds the tab views.
 */
package com.meituan.erp.widgets.navigation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.erp.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 将标题栏作为多tab切换器的容器
 */
public class TabTitleBar extends BaseTitleBar {

    protected NavTabContainerView tabContainer;
    /**
     * Field initialisers run after the base constructor but before initViews, so the list is empty
     * when initViews checks it.
     */
    protected List<? extends Object> tabItems = new ArrayList<>();

    public TabTitleBar(Context context) {
        super(context);
        initViews();
    }

    public TabTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ew_nav_tab_title_bar, this);
        tabContainer = findViewById(R.id.ew_nav_tab_con);
        if (tabItems.isEmpty()) {
            tabContainer.setVisibility(View.GONE);
        }
        attachTitleView();
        refreshTabs();
    }

    private void refreshTabs() {
        // Null or empty input hides the container and leaves its previous tabs as they were.
        if (tabItems == null || tabItems.isEmpty()) {
            tabContainer.setVisibility(View.GONE);
            return;
        }
        // The same list object is passed on, so this bar's getTabs and the container's getTabs
        // return it alike.
        tabContainer.setTabs(tabItems);
        tabContainer.setVisibility(View.VISIBLE);
    }

    public NavTabContainerView getTabsView() {
        return tabContainer;
    }

    public List<? extends Object> getTabs() {
        return tabItems;
    }

    public void setTabs(List<? extends Object> tabItems) {
        this.tabItems = tabItems;
        refreshTabs();
    }
}
