/*
 * Hosts an order list as three tabs: new orders, waiting for delivery and refunds. Each tab has a
 * child fragment that is created the first time the tab is chosen and is afterwards only shown or
 * hidden. A tab click, a ShowOrderTabEvent or the start tab from the arguments each select a
 * TabLayout tab, and the selection listener calls switchTab, which runs one child-fragment
 * transaction. Event-bus subscribers are active between onCreate and onDestroy; they put order
 * counts into the tab labels and handle auto-accepted orders by refreshing, then moving to the
 * delivery tab three seconds later. The numbers 1, 2 and 3 identify the same three tabs in the
 * arguments, the tab tags and the event order types.
 */
package com.sankuai.erp.mcashier.business.waimai.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.event.ChangeOrderListTabNumEvent;
import com.sankuai.erp.mcashier.business.waimai.event.OrderAutoAcceptEvent;
import com.sankuai.erp.mcashier.business.waimai.event.PageRefreshEvent;
import com.sankuai.erp.mcashier.business.waimai.event.ShowOrderTabEvent;
import com.sankuai.erp.mcashier.business.waimai.pojo.WaimaiTabType;
import com.sankuai.erp.mcashier.business.waimai.presenter.BindingContract;
import com.sankuai.erp.mcashier.business.waimai.presenter.DefaultBindingPresenter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.TabLayoutUtils;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP view whose presenter comes from newPresenter; its tab state lives in the fields below, which
 * stay null until onContentViewReady, switchTab or a restore fills them.
 */
public class WaimaiOrderListFragment extends MvpFragment implements BindingContract.View2 {
    /**
     * Every method below starts with the same guard: it passes this hook to PatchProxy.isSupport,
     * and when that reports true it forwards the arguments to accessDispatch and skips the rest of
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 选中的tab
     */
    private int selectedTab;
    /**
     * OrderTab 容器
     */
    private TabLayout tabLayout;
    /**
     * 新订单
     */
    private TabLayout.Tab newOrderTab;
    /**
     * 待配送
     */
    private TabLayout.Tab deliveryTab;
    /**
     * 退款记录
     */
    private TabLayout.Tab refundTab;

    /**
     * 新订单fragment
     */
    private Fragment newOrderFragment;
    /**
     * 待配送fragment
     */
    private Fragment deliveryFragment;
    /**
     * 退款记录
     */
    private Fragment refundFragment;
    /**
     * 当前选中的Tab
     */
    private WaimaiTabType currentTab;

    /**
     * 自动接单防抖，设置防抖动间隔（3秒）
     */
    private long lastAutoAcceptTime;

    /**
     * Static bridge that the anonymous tab listener in onContentViewReady uses to reach the
     * private switchTab on the given fragment.
     */
    public static void switchTabFor(WaimaiOrderListFragment fragment, WaimaiTabType tabType) {
        fragment.switchTab(tabType);
    }

    public WaimaiOrderListFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ceefb78294d5634177c150a92418ec47", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ceefb78294d5634177c150a92418ec47", new Class[0], Void.TYPE);
            return;
        }
        // currentTab starts as null, so the first switchTab hides every child that already exists.
        // A lastAutoAcceptTime of 0 lets the first auto-accept event pass the 3000 ms check,
        // because the current time minus 0 is far above 3000.
        this.currentTab = null;
        this.lastAutoAcceptTime = 0L;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter, so the presenter type is chosen in one place.
        return newPresenter();
    }

    public static WaimaiOrderListFragment newInstance(int tabType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabType)}, null, changeQuickRedirect, true, "24db41259a2ca9dd97e2c6ff0ff3de7f", 4611686018427387904L, new Class[]{Integer.TYPE}, WaimaiOrderListFragment.class)) {
            return (WaimaiOrderListFragment) PatchProxy.accessDispatch(new Object[]{new Integer(tabType)}, null, changeQuickRedirect, true, "24db41259a2ca9dd97e2c6ff0ff3de7f", new Class[]{Integer.TYPE}, WaimaiOrderListFragment.class);
        }
        WaimaiOrderListFragment fragment = new WaimaiOrderListFragment();
        Bundle bundle = new Bundle();
        // The tab number travels in the arguments under router_key_tab_type and is read back in
        // onCreate.
        bundle.putInt("router_key_tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d95a3c2f7d17c042b05e0ef98eea5a85", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d95a3c2f7d17c042b05e0ef98eea5a85", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.business_waimai_fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6388cbbc2ad889238c2205d00851378b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6388cbbc2ad889238c2205d00851378b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Adds nothing beyond the superclass; the tabs are built in onContentViewReady.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holds the default tab number 1, which is kept when no arguments bundle is present.
        int i = 1;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "80f480a8ea5c56283dab17948ad290e9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "80f480a8ea5c56283dab17948ad290e9", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // After a restore, the child fragment manager already holds the tab fragments. They are
        // found again by the same tags that switchTab adds them with. Without this step, switchTab
        // would see null fields and add a second copy of each child.
        if (savedInstanceState != null) {
            this.newOrderFragment = getChildFragmentManager().findFragmentByTag("tab_new_order");
            this.deliveryFragment = getChildFragmentManager().findFragmentByTag("tab_waiting_delivery");
            this.refundFragment = getChildFragmentManager().findFragmentByTag("tab_refund");
        }
        // This registration is matched by the unregister in onDestroy, and the three @Subscribe
        // methods receive events only in between.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key also yields 1. Any value other than 2 or 3 later selects
            // the new-order tab through the default case in onContentViewReady.
            i = bundle.getInt("router_key_tab_type", 1);
        }
        this.selectedTab = i;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f80f434d5867e90c35e2199d4ec1395", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f80f434d5867e90c35e2199d4ec1395", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // After unregistering, count, tab and auto-accept events no longer reach this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the tabs in the view it is given, attaches the selection listener and then selects
     * the start tab. The listener must be attached before that selection, or the first child
     * fragment would never be shown.
     */
    @Override
    public void onContentViewReady(View inflateView) {
        if (PatchProxy.isSupport(new Object[]{inflateView}, this, changeQuickRedirect, false, "4b330ba3bf3108a48552fba4bd7e6cae", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflateView}, this, changeQuickRedirect, false, "4b330ba3bf3108a48552fba4bd7e6cae", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.tabLayout = (TabLayout) inflateView.findViewById(R.id.tabLayout);
        // Clears any tabs already in the layout, so the three tabs added below are the only ones,
        // in the order new orders, delivery, refunds.
        this.tabLayout.removeAllTabs();
        this.newOrderTab = this.tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_waimai_list_header_new, new Object[0]));
        // The tags 1, 2 and 3 tell the listener which tab was chosen, and they match the tab
        // numbers used in the arguments and in the event order types.
        this.newOrderTab.setTag((Object) 1);
        // Added with setSelected set to false, so no tab is selected and no selection callback
        // fires before the listener exists.
        this.tabLayout.addTab(this.newOrderTab, false);
        this.deliveryTab = this.tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_waimai_list_header_delivery, new Object[0]));
        this.deliveryTab.setTag((Object) 2);
        this.tabLayout.addTab(this.deliveryTab, false);
        this.refundTab = this.tabLayout.newTab().setText(ResourceUtils.getString(R.string.business_waimai_list_header_refund, new Object[0]));
        this.refundTab.setTag((Object) 3);
        this.tabLayout.addTab(this.refundTab, false);
        TabLayoutUtils.setTabMargins(this.tabLayout, 0, ViewUtils.getDimenOffset(R.dimen.dp_20));
        // Only selection is handled. Reselecting the current tab does nothing here, and switchTab
        // also ignores a switch to the tab that is already current.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "6487621949ae9b1028dba99c4467ad1d", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "6487621949ae9b1028dba99c4467ad1d", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                    return;
                }
                // Unboxes the Integer tag set above. Each known tag switches the child fragment
                // and records a click with a tab-specific id under one shared page id; any other
                // tag is ignored.
                int tabFlag = (Integer) tab.getTag();
                if (1 == tabFlag) {
                    WaimaiOrderListFragment.switchTabFor(WaimaiOrderListFragment.this, WaimaiTabType.TAB_NEW_ORDER);
                    StatisticsHelper.onClick(WaimaiOrderListFragment.this.getActivity(), "b_2ej0961e", null, "c_9s26sj19");
                } else if (2 == tabFlag) {
                    WaimaiOrderListFragment.switchTabFor(WaimaiOrderListFragment.this, WaimaiTabType.TAB_WAITING_DELIVERY);
                    StatisticsHelper.onClick(WaimaiOrderListFragment.this.getActivity(), "b_ono7a6h8", null, "c_9s26sj19");
                } else if (3 == tabFlag) {
                    WaimaiOrderListFragment.switchTabFor(WaimaiOrderListFragment.this, WaimaiTabType.TAB_REFUND);
                    StatisticsHelper.onClick(WaimaiOrderListFragment.this.getActivity(), "b_xwzv5qdb", null, "c_9s26sj19");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // No tab is selected yet, so selecting the start tab fires onTabSelected and performs the
        // first switchTab. For example, selectedTab 3 selects refundTab and adds the refund
        // fragment, while 0 or 7 fall to the default case and select the new-order tab.
        switch (this.selectedTab) {
            case 1:
            default:
                selectNewOrderTab();
                return;
            case 2:
                selectDeliveryTab();
                return;
            case 3:
                selectRefundTab();
                return;
        }
    }

    /**
     * Selects the new-order tab. It is also used at startup and for ShowOrderTabEvent type 1. Does
     * nothing before the tabs exist.
     */
    public void selectNewOrderTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "701d1e89cb9d7935385a3bd0209c9cff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "701d1e89cb9d7935385a3bd0209c9cff", new Class[0], Void.TYPE);
        } else if (this.newOrderTab != null) {
            this.newOrderTab.select();
        }
    }

    @Override
    public void showProgressDialog(int need, boolean state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(need), new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7394b26856ce98f83f2b4137d1558c81", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(need), new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7394b26856ce98f83f2b4137d1558c81", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // need is a string resource id resolved through the application context; state is passed
        // on unchanged to showProgressMessage.
        super.showProgressMessage(ResourceUtils.getContext().getString(need), state);
    }

    /**
     * Selects the delivery tab, and the listener then switches to its fragment; before
     * onContentViewReady has created the tab, the call does nothing.
     */
    public void selectDeliveryTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e170494405f2aac81550d68849d96d99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e170494405f2aac81550d68849d96d99", new Class[0], Void.TYPE);
        } else if (this.deliveryTab != null) {
            this.deliveryTab.select();
        }
    }

    /**
     * Selects the refund tab, and the listener then switches to its fragment; before the tabs
     * exist, the call does nothing.
     */
    public void selectRefundTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94625c64290d088202da226ee9af2a5b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94625c64290d088202da226ee9af2a5b", new Class[0], Void.TYPE);
        } else if (this.refundTab != null) {
            this.refundTab.select();
        }
    }

    /**
     * 自动接单事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoAcceptOrder(OrderAutoAcceptEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a4fbd9700fbf0ead99429c909abf4ec9", 4611686018427387904L, new Class[]{OrderAutoAcceptEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a4fbd9700fbf0ead99429c909abf4ec9", new Class[]{OrderAutoAcceptEvent.class}, Void.TYPE);
        } else if (this.currentTab != WaimaiTabType.TAB_NEW_ORDER) {
        } else {
            // Reached only while currentTab is TAB_NEW_ORDER, so other tabs ignore the event, and
            // so does the null state before the first switch. An event within 3000 ms of the last
            // handled one is dropped: after one handled at 10000 ms, an event at 11500 ms gives
            // 1500, which is less than 3000, and is ignored. An event at 13000 ms gives exactly
            // 3000 and is handled.
            if (System.currentTimeMillis() - this.lastAutoAcceptTime < 3000) {
                return;
            }
            // The timestamp is updated only for handled events, so ignored events do not extend
            // the 3000 ms window.
            this.lastAutoAcceptTime = System.currentTimeMillis();
            // Posts a refresh at once with 1, the same value as the new-order tab tag.
            EventBus.getDefault().post(new PageRefreshEvent(1, true));
            // The runnable is queued on the tab layout's view and runs on the main thread after
            // 3000 ms, even if the user has left the new-order tab by then.
            this.tabLayout.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ecb924b810d197802e3fa3d2fb7ed36", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ecb924b810d197802e3fa3d2fb7ed36", new Class[0], Void.TYPE);
                        return;
                    }
                    // This fragment receives ShowOrderTabEvent(2) itself in onShowOrderTab, which
                    // selects the delivery tab and so switches the child fragment. The refresh
                    // carrying 2 is posted after it.
                    EventBus.getDefault().post(new ShowOrderTabEvent(2));
                    EventBus.getDefault().post(new PageRefreshEvent(2, true));
                }
            }, 3000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabNumChanged(ChangeOrderListTabNumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "f35390ebff768652e0353c45aab46eba", 4611686018427387904L, new Class[]{ChangeOrderListTabNumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "f35390ebff768652e0353c45aab46eba", new Class[]{ChangeOrderListTabNumEvent.class}, Void.TYPE);
            return;
        }
        // Order type 1, 2 or 3 picks the tab whose label shows the count; every other type is
        // ignored.
        switch (event.getOrderType()) {
            case 1:
                updateNewOrderCount(event.getOrderNum());
                return;
            case 2:
                updateDeliveryCount(event.getOrderNum());
                return;
            case 3:
                updateRefundCount(event.getOrderNum());
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOrderTab(ShowOrderTabEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "477edb166aedb9b8a6a3a5cf91dac447", 4611686018427387904L, new Class[]{ShowOrderTabEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "477edb166aedb9b8a6a3a5cf91dac447", new Class[]{ShowOrderTabEvent.class}, Void.TYPE);
            return;
        }
        // Selecting a tab instead of calling switchTab directly keeps the TabLayout highlight and
        // the visible child in step, because the listener performs the switch. Unknown order types
        // are ignored.
        switch (event.getOrderType()) {
            case 1:
                selectNewOrderTab();
                return;
            case 2:
                selectDeliveryTab();
                return;
            case 3:
                selectRefundTab();
                return;
            default:
                return;
        }
    }

    public void updateNewOrderCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "65052f1d0acc1827b19b9152024f7993", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "65052f1d0acc1827b19b9152024f7993", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (count > 0) {
            // A positive count is appended in brackets and capped: 5 gives the label followed by
            // (5), and 120 gives the label followed by (99+). Zero or a negative count restores
            // the plain label in the else branch.
            this.newOrderTab.setText(ResourceUtils.getString(R.string.business_waimai_list_header_new, new Object[0]) + "(" + (count > 99 ? "99+" : Integer.valueOf(count)) + ")");
        } else {
            this.newOrderTab.setText(ResourceUtils.getString(R.string.business_waimai_list_header_new, new Object[0]));
        }
    }

    public void updateDeliveryCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "1bbdec15dc5125cb102b31cb3503fa96", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "1bbdec15dc5125cb102b31cb3503fa96", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (count > 0) {
            // Same format as the new-order label: a positive count is appended as (n), capped at
            // (99+); otherwise the plain delivery label is shown.
            this.deliveryTab.setText(ResourceUtils.getString(R.string.business_waimai_list_header_delivery, new Object[0]) + "(" + (count > 99 ? "99+" : Integer.valueOf(count)) + ")");
        } else {
            this.deliveryTab.setText(ResourceUtils.getString(R.string.business_waimai_list_header_delivery, new Object[0]));
        }
    }

    public void updateRefundCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "053ff2cfaeb206892562f1e20d82f6b1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "053ff2cfaeb206892562f1e20d82f6b1", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (count > 0) {
            // Same format for the refund label: a positive count is appended as (n), capped at
            // (99+); otherwise the plain refund label is shown.
            this.refundTab.setText(ResourceUtils.getString(R.string.business_waimai_list_header_refund, new Object[0]) + "(" + (count > 99 ? "99+" : Integer.valueOf(count)) + ")");
        } else {
            this.refundTab.setText(ResourceUtils.getString(R.string.business_waimai_list_header_refund, new Object[0]));
        }
    }

    public BindingContract.Presenter newPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af820b5ea48f947e3ea6b49adddab91d", 4611686018427387904L, new Class[0], BindingContract.Presenter.class)) {
            return (BindingContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af820b5ea48f947e3ea6b49adddab91d", new Class[0], BindingContract.Presenter.class);
        }
        // Builds a new DefaultBindingPresenter on each call.
        return new DefaultBindingPresenter();
    }

    private void switchTab(WaimaiTabType tabType) {
        if (PatchProxy.isSupport(new Object[]{tabType}, this, changeQuickRedirect, false, "7979f476d5087d622c933b190a356cd9", 4611686018427387904L, new Class[]{WaimaiTabType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabType}, this, changeQuickRedirect, false, "7979f476d5087d622c933b190a356cd9", new Class[]{WaimaiTabType.class}, Void.TYPE);
            return;
        }
        // Switching to the tab that is already current returns before a transaction is begun, so
        // nothing is committed.
        if (this.currentTab == tabType) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The old tab is hidden before currentTab is overwritten; on the first switch currentTab
        // is null, so every child already present (for example a restored one) is hidden instead.
        if (this.currentTab == null) {
            hideFragment(ft, WaimaiTabType.TAB_NEW_ORDER);
            hideFragment(ft, WaimaiTabType.TAB_WAITING_DELIVERY);
            hideFragment(ft, WaimaiTabType.TAB_REFUND);
        }
        // Hides the previously current child. When currentTab is null this adds nothing, because
        // hideFragment ignores null.
        hideFragment(ft, this.currentTab);
        this.currentTab = tabType;
        // A tab's child is created the first time that tab is chosen and is added to
        // fragment_content under the tag onCreate looks it up by. Later switches only show it, so
        // its state is kept while it is hidden.
        switch (tabType) {
            case TAB_NEW_ORDER:
                if (this.newOrderFragment == null) {
                    this.newOrderFragment = new WaimaiOrderTabNewOrderFragment();
                    ft.add(R.id.fragment_content, this.newOrderFragment, "tab_new_order");
                    break;
                } else {
                    ft.show(this.newOrderFragment);
                    break;
                }
            case TAB_WAITING_DELIVERY:
                if (this.deliveryFragment == null) {
                    this.deliveryFragment = new WaimaiOrderTabDeliveryFragment();
                    ft.add(R.id.fragment_content, this.deliveryFragment, "tab_waiting_delivery");
                    break;
                } else {
                    ft.show(this.deliveryFragment);
                    break;
                }
            case TAB_REFUND:
                if (this.refundFragment == null) {
                    this.refundFragment = new WaimaiOrderTabRefundFragment();
                    ft.add(R.id.fragment_content, this.refundFragment, "tab_refund");
                    break;
                } else {
                    ft.show(this.refundFragment);
                    break;
                }
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state was
        // saved; a change made then may not survive a later restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds a hide for the given tab's child to ft. A null tab, or a tab whose child was never
     * created or restored, adds nothing.
     */
    private void hideFragment(FragmentTransaction ft, WaimaiTabType tabType) {
        if (PatchProxy.isSupport(new Object[]{ft, tabType}, this, changeQuickRedirect, false, "3b3f88efa976ab5c63efec5b2ac1652f", 4611686018427387904L, new Class[]{FragmentTransaction.class, WaimaiTabType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ft, tabType}, this, changeQuickRedirect, false, "3b3f88efa976ab5c63efec5b2ac1652f", new Class[]{FragmentTransaction.class, WaimaiTabType.class}, Void.TYPE);
        } else if (tabType != null) {
            switch (tabType) {
                case TAB_NEW_ORDER:
                    if (this.newOrderFragment != null) {
                        ft.hide(this.newOrderFragment);
                        return;
                    }
                    return;
                case TAB_WAITING_DELIVERY:
                    if (this.deliveryFragment != null) {
                        ft.hide(this.deliveryFragment);
                        return;
                    }
                    return;
                case TAB_REFUND:
                    if (this.refundFragment != null) {
                        ft.hide(this.refundFragment);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
