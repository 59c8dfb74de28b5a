/*
 * Hosts two order tabs, in-store and takeout, and swaps child fragments in one container as the
 * user taps the title tabs. The title bar is shown only while both takeout bindings are enabled;
 * otherwise the fragment falls back to the in-store tab when it becomes visible again. switchTab
 * looks up the child by tag, creates it when absent or forced, shows it, hides the previously
 * shown one and records the tag. refreshInner may arrive before any tab exists, so it is deferred
 * through pendingRefresh until onContentViewReady.
 */
package com.sankuai.erp.mcashier.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.activity.WaimaiOrderAllActivity;
import com.sankuai.erp.mcashier.business.order.fragment.OrderInnerFragment;
import com.sankuai.erp.mcashier.business.order.fragment.OrderInnerFragmentNew;
import com.sankuai.erp.mcashier.business.order.fragment.OrderWaimaiFragment;
import com.sankuai.erp.mcashier.business.order.view.OrderTabTitleLayout;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

/**
 * 订单-外卖/内卖 tab
 */
public class OrderTabFragment extends BaseFragment implements View.OnClickListener {

    private OrderTabTitleLayout innerTab;
    private OrderTabTitleLayout takeoutTab;
    private Fragment currentFragment;
    private String currentTag;
    /**
     * Set when refreshInner runs before a tab fragment exists; onContentViewReady replays the
     * refresh once the first tab is in place.
     */
    private boolean pendingRefresh = false;
    private View titleView;

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.business_order_fragment, viewGroup, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        titleView = contentView.findViewById(R.id.view_title);
        innerTab = (OrderTabTitleLayout) contentView.findViewById(R.id.layout_title_inner);
        takeoutTab = (OrderTabTitleLayout) contentView.findViewById(R.id.layout_title_takeout);

        innerTab.setTitle(getString(R.string.business_order_title_inner));
        innerTab.setTag("common");
        innerTab.setOnClickListener(this);
        takeoutTab.setTitle(getString(R.string.business_order_title_waimai));
        takeoutTab.setTag("waimai");
        takeoutTab.setOnClickListener(this);
        updateTitleVisibility();
        if (isWaimaiEnabled() && getArguments() != null && !TextUtils.isEmpty(getArguments().getString("intent_key_waimai"))) {
            //如果启用外卖，并且通过intent跳到外卖，就直接去外卖tab
            innerTab.setSelected(false);
            takeoutTab.setSelected(true);
            // Forcing the switch builds a fresh child even if one with this tag is still
            // registered in the child fragment manager, and replaces it.
            switchTab("waimai", "", true);
        } else {
            innerTab.setSelected(true);
            takeoutTab.setSelected(false);
            switchTab("common", "", true);
        }
        if (pendingRefresh) {
            refreshInner();
            pendingRefresh = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitleVisibility();
            // When the fragment reappears with takeout enabled, the current tab is shown again
            // without rebuilding; the empty current tag skips the equality check, and the child is
            // told it is visible.
            if (isWaimaiEnabled() && !TextUtils.isEmpty(currentTag)) {
                switchTab(currentTag, "", false);
                currentFragment.onHiddenChanged(false);
            } else {
                final boolean force = !TextUtils.equals("common", currentTag); //不显示外卖之后，如果在外卖tab，就切换回内卖tab
                switchTab("common", "", force);
                // A forced switch has just rebuilt the in-store child, so only a reused child is
                // notified that it became visible.
                if (!force) {
                    currentFragment.onHiddenChanged(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the current child, which exists once onContentViewReady has run.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        StatisticsHelper.trackFragmentPage(this, "c_3jsq5lie");
    }

    public void refreshInner() {
        // The self-help filter applies only when the current child is an OrderInnerFragment; with
        // another tab showing nothing happens, and with no child yet the refresh is deferred.
        if (currentFragment != null && currentFragment instanceof OrderInnerFragment) {
            ((OrderInnerFragment) currentFragment).applySelfHelpFilter();
        } else if (currentFragment == null) {
            pendingRefresh = true;
        }
    }

    /**
     * The currentTag parameter shadows the field: callers pass the field to hide the old tab, or
     * an empty string to skip hiding. Example: tapping takeout while on in-store gives tag
     * "waimai" and currentTag "common", so the takeout child is found or created and shown, the
     * in-store child is hidden, and the field becomes "waimai".
     */
    private void switchTab(String tag, String currentTag, boolean force) {
        if (TextUtils.isEmpty(tag) || TextUtils.equals(tag, currentTag)) {
            return;
        }
        final FragmentManager fm = getChildFragmentManager();
        currentFragment = fm.findFragmentByTag(tag);
        Fragment oldFragment = TextUtils.isEmpty(currentTag) ? null : fm.findFragmentByTag(currentTag);
        // With force set, the child is rebuilt by replacement even when one is already registered
        // under this tag; without it, a child is created only when none exists.
        if (force || currentFragment == null) {
            Fragment fragment = createTabFragment(tag);
            // Each tab child receives this fragment's arguments, including the takeout intent key.
            if (getArguments() != null) {
                fragment.setArguments(getArguments());
            }
            if (currentFragment != null) {
                fm.beginTransaction().replace(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
            } else {
                currentFragment = createTabFragment(tag);
                fm.beginTransaction().add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
        // Show and hide run as separate commits that tolerate state loss, so they still go through
        // after the host's state is saved.
        fm.beginTransaction().show(currentFragment).commitAllowingStateLoss();
        if (oldFragment != null) {
            fm.beginTransaction().hide(oldFragment).commitAllowingStateLoss();
        }
        this.currentTag = tag;
    }

    /**
     * The tags match the strings set on the title views; any other tag yields an empty Fragment.
     */
    private Fragment createTabFragment(String tag) {
        switch (tag) {
            case "common":
                return new OrderInnerFragmentNew();
            case "waimai":
                return new OrderWaimaiFragment();
            default:
                return new Fragment();
        }
    }

    @Override
    public void onClick(View v) {
        reportTitleClick(v);
        // Tapping the tab that is already selected only reports the click.
        if (v instanceof OrderTabTitleLayout && v.isSelected()) {
            return;
        }
        clearTabSelection();
        v.setSelected(true);
        // The tag set on the view in onContentViewReady selects which child to show.
        switchTab((String) v.getTag(), this.currentTag, false);
    }

    private void reportTitleClick(View v) {
        if (v.getId() == R.id.layout_title_inner && getActivity() instanceof WaimaiOrderAllActivity) {
            //只在外卖全部订单页点击内卖tab时，才上报点击事件
            StatisticsHelper.onClick(this, "b_n1i1a4xf", null, "c_7veo5s64");
        }
    }

    private void clearTabSelection() {
        innerTab.setSelected(false);
        takeoutTab.setSelected(false);
    }

    private void updateTitleVisibility() {
        if (isWaimaiEnabled()) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Takeout counts as enabled only when isPoiBindings and isItemsBindings both report true.
     */
    private boolean isWaimaiEnabled() {
        return WaimaiConfigManager.getInstance().isPoiBindings() && WaimaiConfigManager.getInstance().isItemsBindings();
    }
}
