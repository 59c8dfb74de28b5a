/*
 * Shows a row of equal-width text tabs built from a list of arbitrary objects, each labelled by
 * its toString, with one tab marked selected at a time. buildTabs creates one TextView per object,
 * tags it with that object and keeps the views in tabViews in list order. It also puts thin
 * divider views between them. The current tab is tracked by object identity in currentTab. A user
 * tap and setCurrentTab or setIndex both update the selected states and call the
 * OnTabChangedListener, with isFromUser telling the two apart.
 */
package com.meituan.erp.widgets.navigation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含多个tab选项的容器，选项间相互独立，同一时间内仅有一个tab被选中
 */
public class NavTabContainerView extends LinearLayout {
    protected OnTabChangedListener tabChangedListener;

    /**
     * tabViews holds one view per entry in the same order, so list and view positions match even
     * though dividers sit between the views among the children.
     */
    protected List<? extends Object> tabs = new ArrayList<>();
    protected List<TextView> tabViews = new ArrayList<>();
    /**
     * Compared by reference, not equals, when deciding which view is selected.
     */
    protected Object currentTab;

    public NavTabContainerView(Context context) {
        // The list is still empty here, so the container starts hidden.
        super(context);
        buildTabs();
    }

    public NavTabContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buildTabs();
    }

    public List<? extends Object> getTabs() {
        return tabs;
    }

    public void setTabs(List<? extends Object> tabs) {
        // The list is kept as given, not copied, and is only turned into views when setTabs runs.
        this.tabs = tabs;
        buildTabs();
    }

    public Object getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(final Object currentTab) {
        // Null is ignored, so code cannot clear the current tab.
        if (currentTab == null) {
            return;
        }
        this.currentTab = currentTab;

        for (View v : tabViews) {
            // An object not in the list leaves every view deselected, and the listener then gets
            // position -1 from indexOf.
            if (v.getTag() == null || v.getTag() != currentTab) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
        }

        // Notifies even when the tab was already current; isFromUser is false for calls from code.
        if (tabChangedListener != null) {
            tabChangedListener.onTabSelected(tabs != null ? tabs.indexOf(currentTab) : -1, currentTab, false);
        }
    }

    public void setIndex(int index) {
        // Positions at or beyond the number of tabs are ignored; with three tabs, setIndex(3) does
        // nothing.
        if (index >= tabViews.size()) {
            return;
        }
        setCurrentTab(tabViews.get(index).getTag());
    }

    public OnTabChangedListener getOnTabChangedListener() {
        return tabChangedListener;
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.tabChangedListener = onTabChangedListener;
    }

    private void buildTabs() {
        // An empty or null list hides the container and returns before removing the views already
        // built.
        if (tabs == null || tabs.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        removeAllViews();
        tabViews.clear();
        // Defaults to the first tab only when nothing is current, so a tab chosen earlier is kept;
        // if it is not in the new list, no view starts selected.
        if (currentTab == null) {
            currentTab = tabs.get(0);
        }
        int dp1 = getResources().getDimensionPixelSize(R.dimen.dp_1);
        setPadding(dp1, dp1, dp1, dp1);
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            Object tab = tabs.get(i);
            TextView v = new TextView(getContext());
            v.setTag(tab);
            v.setGravity(Gravity.CENTER);
            v.setText(tab.toString());
            // getDimension already returns pixels, so the size is applied in px to avoid scaling
            // it twice.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            v.setPadding(5 * dp1, dp1, 5 * dp1, dp1);
            final int position = i;
            v.setOnClickListener(view -> {
                // Tapping the tab that is already selected does nothing and sends no callback.
                if (tab != currentTab) {
                    currentTab = tab;
                    selectView(view);

                    if (tabChangedListener != null) {
                        tabChangedListener.onTabSelected(position, tab, true);
                    }
                }
            });
            v.setSingleLine();
            v.setTextColor(getResources().getColorStateList(R.color.ew_common_primary_status));
            v.setEllipsize(TextUtils.TruncateAt.END);
            if (tab == currentTab) {
                v.setSelected(true);
            }
            // Rounded edges go on the outer tabs only: three tabs get left, none and right
            // backgrounds, and a single tab gets the all-round one.
            if (size == 1) {
                v.setBackgroundResource(R.drawable.ew_nav_circle_edge_all);
            } else if (i == 0) {
                v.setBackgroundResource(R.drawable.ew_nav_circle_edge_left);
            } else if (i == size - 1) {
                v.setBackgroundResource(R.drawable.ew_nav_circle_edge_right);
            } else {
                v.setBackgroundResource(R.drawable.ew_nav_circle_edge_none);
            }

            // A divider goes before every tab but the first, so three tabs give five children:
            // tab, line, tab, line, tab.
            if (i > 0) {
                // 添加分隔线做效果
                View line = new View(getContext());
                line.setBackgroundResource(R.drawable.ew_nav_circle_edge_none);
                // Marked selected so the divider keeps its selected look instead of following the
                // tabs.
                line.setSelected(true);
                LinearLayout.LayoutParams lineLparams = new LinearLayout.LayoutParams(dp1, LayoutParams.MATCH_PARENT);
                addView(line, lineLparams);
            }

            // Zero width with weight 1 gives every tab an equal share of the row.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            addView(v, layoutParams);

            tabViews.add(v);
        }
        setVisibility(View.VISIBLE);
    }

    private void selectView(View selectedView) {
        for (View v : tabViews) {
            if (v == selectedView) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    public interface OnTabChangedListener {
        void onTabSelected(int position, Object tab, boolean isFromUser);
    }
}
