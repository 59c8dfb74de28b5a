package com.sankuai.erp.mcashier.business.order.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderConfigHolders;
import com.sankuai.erp.mcashier.business.order.fragment.factory.OrderTabStateFactory;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.TabLayoutUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

/**
 * The order lists when the shop uses tables: four tabs (all, unpaid, completed, cancelled), each an
 * {@link OrderListFragment} built with {@link OrderTabStateFactory}. Like the container without
 * tables, each list is added once to the child fragment manager and then hidden or shown; search and
 * export open their pages.
 */
public class OrderListContainerWithTableFragment extends BaseFragment {
    private static final int TAB_COUNT = 4;

    private final OrderListFragment[] listFragments = new OrderListFragment[TAB_COUNT];
    private int previousPosition;
    private int currentPosition;
    private TabLayout tabLayout;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_order_inner_fragment_new, container, false);
    }

    @Override
    public void onContentViewReady(View rootView) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        ImageView searchButton = (ImageView) rootView.findViewById(R.id.order_search);
        ImageView exportButton = (ImageView) rootView.findViewById(R.id.order_export);
        exportButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                StatisticsHelper.onClick(OrderListContainerWithTableFragment.this, "b_1ev2a23v", "c_0h03jvfz");
                Router.build("/order/export").with("from_order", Boolean.valueOf(true)).with("beginDate", null).with("endDate", null).go(getActivity());
            }
        });
        searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                StatisticsHelper.onClick(OrderListContainerWithTableFragment.this, "b_qcdnyeua", "c_0h03jvfz");
                Router.build("/order/search/page").go(getActivity());
            }
        });
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_source_all)), true);
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_tab_unpay)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_tab_complete)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_tab_cancel)));
        previousPosition = 0;
        currentPosition = 0;
        switchFragment(null, getOrderListFragment(currentPosition));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPosition = tab.getPosition();
                switchFragment(getOrderListFragment(previousPosition), getOrderListFragment(currentPosition));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                previousPosition = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                getOrderListFragment(currentPosition).refreshData();
            }
        });
        TabLayoutUtils.setTabMargins(tabLayout, 0, ViewUtils.getDimenOffset(R.dimen.dp_20));
    }

    private void switchFragment(OrderListFragment from, OrderListFragment to) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null && fragmentManager.findFragmentByTag(getFragmentTag(previousPosition)) != null) {
            transaction.hide(from);
        }
        if (from == null) {
            for (int i = 0; i < TAB_COUNT; i++) {
                if (i != currentPosition && fragmentManager.findFragmentByTag(getFragmentTag(i)) != null) {
                    transaction.hide(getOrderListFragment(i));
                }
            }
        }
        if (fragmentManager.findFragmentByTag(getFragmentTag(currentPosition)) != null) {
            transaction.show(to);
        } else {
            transaction.add(R.id.layout_order_list_container, to, getFragmentTag(currentPosition));
            transaction.show(to);
        }
        commitTransaction(transaction);
    }

    private String getFragmentTag(int position) {
        return OrderConfigHolders.OrderEmptyA.class.getSimpleName() + "T" + position;
    }

    private OrderListFragment getOrderListFragment(int position) {
        int index = position >= 0 && position < TAB_COUNT ? position : 0;
        if (listFragments[index] == null) {
            listFragments[index] = (OrderListFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(index));
        }
        if (listFragments[index] == null) {
            listFragments[index] = OrderListFragment.newInstance(new OrderTabStateFactory(), index);
        }
        return listFragments[index];
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            getOrderListFragment(currentPosition).refreshData();
        }
    }

    /**
     * Refreshes the list of the selected tab.
     */
    public void refreshCurrentList() {
        getOrderListFragment(currentPosition).refreshData();
    }
}
