/*
 * Shows a row of equally wide, text-only tabs built from a list of items. Each item's toString()
 * becomes its label, and the item itself is stored as the view's tag. buildTabs rebuilds the
 * children whenever the list is replaced. Selection lives in currentTab and is mirrored in the
 * TextViews' selected state by comparing items by identity. A click on a different tab updates
 * currentTab, restyles the row through selectTab and applySelection, and notifies the listener
 * with isUser true; setCurrentTab and setIndex do the same from code with isUser false.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤Tabl标签
 *
 * @param <T> 类型
 */
public class FilterTabs<T> extends LinearLayout {

    /**
     * Static entry point that each tab's click listener uses to pass the clicked view to
     * applySelection.
     */
    public static void selectTab(FilterTabs filterTabs, View v) {
        filterTabs.applySelection(v);
    }

    /**
     * tab切换Listener
     *
     * @param <T> 类型
     */
    public interface TabChangedListener<T> {
        /**
         * tab切换回调
         *
         * @param index     切换后的tab的位置
         * @param selectTab 切换后的tab Object
         * @param isUser    是否为点击触发
         */
        void onTabChanged(int index, T selectTab, boolean isUser);
    }

    /**
     * Source items; index i here matches the TextView at index i of tabViews, because buildTabs
     * adds both in the same order.
     */
    protected List<T> tabs;
    /**
     * Selected item, compared with == against tags and tab items, so an equal but distinct object
     * does not count as selected.
     */
    protected T currentTab;

    /**
     * Holds only the tab TextViews, not the divider views that also sit among the children.
     */
    protected List<TextView> tabViews;
    protected TabChangedListener listener;

    /**
     * Both constructors start with an empty list, so buildTabs hides the widget until setTabs
     * supplies items.
     */
    public FilterTabs(Context context) {
        super(context);
        tabs = new ArrayList<>();
        tabViews = new ArrayList<>();
        buildTabs();
    }

    public FilterTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new ArrayList<>();
        tabViews = new ArrayList<>();
        buildTabs();
    }

    public List<T> getTabs() {
        return tabs;
    }

    /**
     * Replaces the list by reference and rebuilds the views; a null or empty list hides the widget
     * and leaves the old children in place.
     */
    public void setTabs(List<T> tabs) {
        this.tabs = tabs;
        buildTabs();
    }

    public T getCurrentTab() {
        return currentTab;
    }

    /**
     * A null tab clears every selection without calling the listener. Any other value selects the
     * tab whose tag is that same object and reports it with isUser false. If no tab holds it, none
     * is selected, but the listener is still called, with index -1 when indexOf finds no match.
     */
    public void setCurrentTab(T currentTab) {
        this.currentTab = currentTab;

        if (this.currentTab == null) {
            for (TextView textView : tabViews) {
                textView.setSelected(false);
            }
        } else {
            for (TextView textView : tabViews) {
                if (textView.getTag() != null && textView.getTag() == this.currentTab) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
            if (listener != null) {
                listener.onTabChanged(tabs != null ? tabs.indexOf(this.currentTab) : -1, currentTab, false);
            }
        }
    }

    /**
     * Only the upper bound is checked, so an index at or past the number of tabs is ignored;
     * otherwise that tab's tagged item goes through setCurrentTab.
     */
    public void setIndex(int tabsIndex) {
        if (tabsIndex >= tabViews.size()) {
            return;
        }
        setCurrentTab((T) tabViews.get(tabsIndex).getTag());
    }

    public TabChangedListener getOnTabChangedListener() {
        return listener;
    }

    public void setOnTabChangedListener(TabChangedListener listener) {
        this.listener = listener;
    }

    /**
     * When currentTab is null, the first item silently becomes current, without a listener call.
     * An existing currentTab is kept, so if it is not one of the new items, no tab starts
     * selected.
     */
    private void buildTabs() {
        if (tabs == null || tabs.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        removeAllViews();
        tabViews.clear();
        if (currentTab == null) {
            currentTab = tabs.get(0);
        }
        // One dp_1 unit sets the outer padding and the divider width, and five of them set the
        // horizontal text padding.
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_1);
        setPadding(spacing, spacing, spacing, spacing);
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            final T tab = tabs.get(i);
            TextView tabView = new TextView(getContext());
            tabView.setTag(tab);
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(tab.toString());
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(com.sankuai.erp.mcashier.commonmodule.R.dimen.sp_12));
            tabView.setPadding(spacing * 5, spacing, spacing * 5, spacing);
            final int position = i;

            // Clicks on the already current tab return early, so the listener hears only real
            // changes; currentTab is updated before the views are restyled.
            tabView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (tab == currentTab) {
                        return;
                    }
                    currentTab = tab;
                    selectTab(FilterTabs.this, v);
                    if (listener != null) {
                        listener.onTabChanged(position, tab, true);
                    }
                }
            });

            tabView.setSingleLine();
            tabView.setTextColor(getResources()
                    .getColorStateList(com.sankuai.erp.mcashier.commonmodule.R.color.common_tabs_text_color));
            tabView.setEllipsize(TextUtils.TruncateAt.END);

            if (tab == currentTab) {
                tabView.setSelected(true);
            }

            // The background follows position so the row reads as one rounded strip: with three
            // tabs, the first gets the left edge, the middle gets none and the last gets the right
            // edge; a lone tab gets all edges.
            if (size == 1) {
                tabView.setBackgroundResource(com.sankuai.erp.mcashier.commonmodule.R.drawable.common_tabs_circle_edge_all);
            } else if (i == 0) {
                tabView.setBackgroundResource(com.sankuai.erp.mcashier.commonmodule.R.drawable.common_tabs_circle_edge_left);
            } else if (i == size - 1) {
                tabView.setBackgroundResource(com.sankuai.erp.mcashier.commonmodule.R.drawable.common_tabs_circle_edge_right);
            } else {
                tabView.setBackgroundResource(com.sankuai.erp.mcashier.commonmodule.R.drawable.common_tabs_circle_edge_none);
            }

            // A one-unit divider goes before every tab except the first, so three tabs give five
            // children: tab, divider, tab, divider, tab.
            if (i > 0) {
                View split = new View(getContext());
                split.setBackgroundResource(com.sankuai.erp.mcashier.commonmodule.R.drawable.common_tabs_circle_edge_split);
                split.setSelected(true);
                LayoutParams params = new LayoutParams(spacing, LayoutParams.MATCH_PARENT);
                addView(split, params);
            }

            // Zero width with weight 1 gives each tab an equal share of the row's width.
            LayoutParams tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            tabParams.weight = 1;
            addView(tabView, tabParams);
            tabViews.add(tabView);
        }
        setVisibility(VISIBLE);
    }

    /**
     * Marks only the given view selected among tabViews; dividers are not in that list and keep
     * their own state.
     */
    private void applySelection(View v) {
        for (View tabView : tabViews) {
            if (tabView == v) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }
        }
    }

}
