/*
 * Shows three order lists, one per tab, in a single child container, and adds search and export
 * buttons that route to other pages. onContentViewReady finds the views, builds the tabs, displays
 * the list for position 0 and only then attaches the tab listener. After that, each tab change
 * goes through switchPage and switchFragment, which hide the outgoing list and show or add the
 * incoming one in one child-fragment transaction. The lists are cached in three fields and looked
 * up by a per-position tag, so lists the child FragmentManager restores are reused instead of
 * added twice. Reselecting a tab, showing this container again, or calling refreshCurrentList
 * reloads the current list.
 */
package com.sankuai.erp.mcashier.business.order.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderConfigHolders;
import com.sankuai.erp.mcashier.business.order.fragment.factory.OrderRefundStateFactory;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.TabLayoutUtils;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

public class OrderListContainerWithOutTableFragment extends BaseFragment {
    /**
     * Consulted by every PatchProxy.isSupport guard in this class; when a guard reports support,
     * PatchProxy.accessDispatch runs in place of the method body, which is then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the static initializer to the class name and used as the tag for every LogUtils2
     * message here.
     */
    private static String logTag;

    /**
     * Cached list for tab position 0, filled lazily by getOrderListFragment with either a restored
     * child fragment or a new one.
     */
    private OrderListFragment allOrderFragment;

    /**
     * Cached list for tab position 1; like the other two caches, it stays null until that tab is
     * first needed.
     */
    private OrderListFragment cashierOrderFragment;

    /**
     * Cached list for tab position 2.
     */
    private OrderListFragment refundedOrderFragment;

    // Position of the tab that was last unselected
    private int previousPosition;

    // Position of the currently selected tab
    private int currentPosition;

    /**
     * Null until onContentViewReady runs, so initTabs, bindTabListener and the margin setup must
     * run after the view lookups there.
     */
    private TabLayout tabLayout;

    private ImageView searchButton;

    private ImageView exportButton;

    static {
        // The class-name tag is assigned only when the guard does not dispatch elsewhere.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "362eb5f8ff0d4acbf61f0d57b2a2befc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "362eb5f8ff0d4acbf61f0d57b2a2befc", new Class[0], Void.TYPE);
        } else {
            logTag = OrderListContainerWithOutTableFragment.class.getName();
        }
    }

    /**
     * Both positions start at 0, matching the tab that initTabs selects.
     */
    public OrderListContainerWithOutTableFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "535a422c81116d701c31bbadef13d63c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "535a422c81116d701c31bbadef13d63c", new Class[0], Void.TYPE);
            return;
        }
        previousPosition = 0;
        this.currentPosition = 0;
    }

    /**
     * Inflates the layout without attaching it, so the container only supplies layout parameters
     * and the caller adds the returned view.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a376167b580f97faad60a739564f0dcb", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a376167b580f97faad60a739564f0dcb", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.business_order_inner_fragment_new, container, false);
    }

    /**
     * Order matters: initTabs selects tab 0 while no listener is bound, so no tab event fires. The
     * first list is then shown directly, and bindTabListener comes last so later taps are the only
     * path into switchPage.
     */
    @Override
    public void onContentViewReady(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "36d8b22cce11ec11225599c08ca75ca7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "36d8b22cce11ec11225599c08ca75ca7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        searchButton = (ImageView) rootView.findViewById(R.id.order_search);
        exportButton = (ImageView) rootView.findViewById(R.id.order_export);
        // The debounced listener ignores rapid repeat taps, so one tap logs one statistics event
        // and starts one export route.
        exportButton.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0b2375033051289ec1fd8ffe252cba7c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0b2375033051289ec1fd8ffe252cba7c", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(OrderListContainerWithOutTableFragment.this, "b_1ev2a23v", "c_0h03jvfz");
                exportOrdersAction();
            }
        });
        // Search works the same way: one statistics event, then openSearchPage.
        searchButton.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "855d7bd5287e8f9415cf4d8d4d78fc79", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "855d7bd5287e8f9415cf4d8d4d78fc79", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(OrderListContainerWithOutTableFragment.this, "b_qcdnyeua", "c_0h03jvfz");
                openSearchPage();
            }
        });
        // Tabs must exist before the first list is shown, because the positions 0 to 2 they define
        // are the keys used by getOrderListFragment and getFragmentTag.
        initTabs();
        resetPositions();
        // Null is passed as the outgoing fragment on the first display; only restored lists are
        // hidden then.
        switchFragment(null, getOrderListFragment(currentPosition));
        bindTabListener();
        TabLayoutUtils.setTabMargins(tabLayout, 0, ViewUtils.getDimenOffset(R.dimen.dp_20));
    }

    /**
     * Forces both positions back to 0 so the first display targets the tab initTabs selected, even
     * if the fields still hold values from an earlier view of this fragment.
     */
    private void resetPositions() {
        previousPosition = 0;
        currentPosition = 0;
    }

    /**
     * Removing all tabs first guarantees exactly three tabs. The addTab order fixes their
     * positions: 0 is added already selected, then 1, then 2.
     */
    private void initTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ed85b9bdd73eefe815fe2e229dce114", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ed85b9bdd73eefe815fe2e229dce114", new Class[0], Void.TYPE);
            return;
        }
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_source_all)), true);
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_payed)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_order_refund)));
    }

    /**
     * previousPosition is updated only in onTabUnselected, while currentPosition is updated in
     * switchPage. TabLayout dispatches the unselect of the old tab before the select of the new
     * one.
     */
    private void bindTabListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dadd08686112d0d195b510c5c8375035", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dadd08686112d0d195b510c5c8375035", new Class[0], Void.TYPE);
            return;
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "60a5058c6818b42be11315c71841a044", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "60a5058c6818b42be11315c71841a044", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                    return;
                }
                // Example: on tab 0 the user taps tab 2. onTabUnselected has already set
                // previousPosition to 0, so switchPage(2) hides list 0 and shows or adds list 2.
                switchPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "903f72f62b63118964e76bbae3c247fa", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "903f72f62b63118964e76bbae3c247fa", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                    return;
                }
                previousPosition = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "0f46fb321129f2282297a31a622e5ac6", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "0f46fb321129f2282297a31a622e5ac6", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                    return;
                }
                // Reselecting the active tab does not switch lists; it only reloads the list at
                // currentPosition.
                if (OrderListContainerWithOutTableFragment.this.getOrderListFragment(OrderListContainerWithOutTableFragment.this.currentPosition) != null) {
                    OrderListContainerWithOutTableFragment.this.getOrderListFragment(OrderListContainerWithOutTableFragment.this.currentPosition).refreshData();
                }
            }
        });
    }

    /**
     * currentPosition must be set before switchFragment runs, because switchFragment builds the
     * incoming list's tag from currentPosition and the outgoing one's from previousPosition.
     */
    private void switchPage(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, "a45f1c709fc2f235bd6f2d191d4267a4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, "a45f1c709fc2f235bd6f2d191d4267a4", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        currentPosition = pos;
        switchFragment(getOrderListFragment(previousPosition), getOrderListFragment(currentPosition));
    }

    /**
     * Uses hide and show rather than replace, so each list keeps its view and state between tab
     * switches. A list is added only the first time its tag is missing from the child
     * FragmentManager.
     */
    private void switchFragment(OrderListFragment from, OrderListFragment to) {
        if (PatchProxy.isSupport(new Object[]{from, to}, this, changeQuickRedirect, false, "528a1e0fddbb641c5e1ae8ea03e620a0", 4611686018427387904L, new Class[]{OrderListFragment.class, OrderListFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{from, to}, this, changeQuickRedirect, false, "528a1e0fddbb641c5e1ae8ea03e620a0", new Class[]{OrderListFragment.class, OrderListFragment.class}, Void.TYPE);
            return;
        }
        // Both the lookups and the transaction use the child FragmentManager, the one that owns
        // the tagged lists.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Only hides the outgoing list if it was added under its position tag. On the first call
        // from is null, and only restored lists other than the incoming one are hidden.
        if (from != null && fragmentManager.findFragmentByTag(getFragmentTag(previousPosition)) != null) {
            LogUtils2.info(logTag, "switchOrderListPage: transaction.hide");
            transaction.hide(from);
        }
        // Here from is null, which happens only on the first display. Every tagged list found at
        // positions 0 to 2, other than the incoming one, is hidden so that restored lists do not
        // remain visible alongside it.
        if (from == null) {
            // The bound of 3 matches the three tabs created in initTabs.
            for (int i = 0; i < 3; i++) {
                Fragment restored = fragmentManager.findFragmentByTag(getFragmentTag(i));
                if (restored != null && restored != to) {
                    transaction.hide(restored);
                }
            }
        }
        if (to != null) {
            // Example: the first time position 1 is selected, its tag is not found, so the list is
            // added to the container under that tag and shown. On later selections the tag is
            // found and the list is only shown.
            if (fragmentManager.findFragmentByTag(getFragmentTag(currentPosition)) != null) {
                LogUtils2.info(logTag, "switchOrderListPage: transaction.show");
                transaction.show(to);
            } else {
                LogUtils2.info(logTag, "switchOrderListPage: transaction.add");
                transaction.add(R.id.layout_order_list_container, to, getFragmentTag(currentPosition));
                transaction.show(to);
            }
        }
        // All hides, adds and shows are committed together through the inherited
        // commitTransaction.
        commitTransaction(transaction);
    }

    /**
     * Tags are the simple name of OrderConfigHolders.OrderEmptyA followed by the position, for
     * example "OrderEmptyA2" for position 2. They must stay the same for a restored list to be
     * found again.
     */
    private String getFragmentTag(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7de74e6eaec915abf12a56a66dca1aa0", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7de74e6eaec915abf12a56a66dca1aa0", new Class[]{Integer.TYPE}, String.class);
        }
        return OrderConfigHolders.OrderEmptyA.class.getSimpleName() + position;
    }

    /**
     * Each case fills its cache field once and returns it on later calls. Positions outside 0 to 2
     * use the default case, which fills the same field as position 0 but builds the list directly
     * with newInstance and does not look for a restored one.
     */
    private OrderListFragment getOrderListFragment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "4d19e8ecc897080627798b404173b97b", 4611686018427387904L, new Class[]{Integer.TYPE}, OrderListFragment.class)) {
            return (OrderListFragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "4d19e8ecc897080627798b404173b97b", new Class[]{Integer.TYPE}, OrderListFragment.class);
        }
        switch (position) {
            case 0:
                if (this.allOrderFragment == null) {
                    LogUtils2.info(logTag, "getOrderListFragmentByPos:ALL");

                    this.allOrderFragment = findOrCreateOrderListFragment(position);
                }
                return this.allOrderFragment;
            case 1:
                if (this.cashierOrderFragment == null) {
                    LogUtils2.info(logTag, "getOrderListFragmentByPos:CASHIER");
                    this.cashierOrderFragment = findOrCreateOrderListFragment(position);
                }
                return this.cashierOrderFragment;
            case 2:
                if (this.refundedOrderFragment == null) {
                    LogUtils2.info(logTag, "getOrderListFragmentByPos:REFUNDED");
                    this.refundedOrderFragment = findOrCreateOrderListFragment(position);
                }
                return this.refundedOrderFragment;
            default:
                if (this.allOrderFragment == null) {
                    LogUtils2.info(logTag, "getOrderListFragmentByPos:default");
                    this.allOrderFragment = OrderListFragment.newInstance(new OrderRefundStateFactory(), position);
                }
                return this.allOrderFragment;
        }
    }

    /**
     * instanceof is false both for a missing tag (null) and for a fragment of another type, so
     * either case falls through to a new OrderListFragment for that position.
     */
    private OrderListFragment findOrCreateOrderListFragment(int position) {
        Fragment restored = getChildFragmentManager().findFragmentByTag(getFragmentTag(position));
        if (restored instanceof OrderListFragment) {
            return (OrderListFragment) restored;
        }
        return OrderListFragment.newInstance(new OrderRefundStateFactory(), position);
    }

    /**
     * Logs its own statistics event in addition to the one the click listener logs. It then routes
     * to the export page with from_order set to true and both date extras set to null.
     */
    private void exportOrdersAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b211c93e7c6bf4255369e1e957193ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b211c93e7c6bf4255369e1e957193ec", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.onClick(this, "b_ed3ymgdk", null, "c_3jsq5lie");
        Router.build("/order/export").with("from_order", Boolean.valueOf(true)).with("beginDate", null).with("endDate", null).go(getActivity());
    }

    /**
     * Logs a statistics event, then routes to the search page from this fragment's activity,
     * passing no extras.
     */
    private void openSearchPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf8ea6201977defaa33ba98007775ba7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf8ea6201977defaa33ba98007775ba7", new Class[0], Void.TYPE);
            return;
        }
        StatisticsHelper.onClick(this, "b_4m4jkz8d", null, "c_3jsq5lie");

        Router.build("/order/search/page").go(getActivity());
    }

    /**
     * When this container is shown again by its parent, the visible list reloads; hiding it
     * triggers no refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b373edf3097b0aaf166845b0f0b27406", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b373edf3097b0aaf166845b0f0b27406", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // isHidden() reflects the same state as the hidden argument here, so only the change to
        // visible passes this check.
        if (!this.isHidden() && getOrderListFragment(currentPosition) != null) {
            LogUtils2.info(logTag, "onHiddenChanged:executeAutoRefresh");
            getOrderListFragment(currentPosition).refreshData();
        }
    }

    /**
     * Public entry point for reloading whichever list currentPosition selects. The list is fetched
     * through getOrderListFragment, which builds and caches the list for that position if none is
     * cached yet.
     */
    public void refreshCurrentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bac0c262e679672303ccdaf9c2ac591", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bac0c262e679672303ccdaf9c2ac591", new Class[0], Void.TYPE);
            return;
        }
        if (getOrderListFragment(currentPosition) != null) {
            getOrderListFragment(currentPosition).refreshData();
        }
    }
}
