/*
 * Shows a paged list of orders in a pull-to-refresh RecyclerView, with a date-range header and a
 * filter panel hosted as a child fragment. The arguments from newInstance give the presenter its
 * status text and set fragmentType, which picks the status filter field and decides whether a
 * local broadcast triggers a refresh. Refresh, load-more and the state-view buttons call the
 * presenter with lastOrderId as a paging cursor. The view callbacks showOrderList, finishRefresh
 * and clearOrderList update the adapter, the cursor and the state view. The filter panel and the
 * mask behind it are shown and hidden together through toggleFragment.
 */
package com.sankuai.erp.mcashier.business.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.fragment.factory.OrderStateTextFactory;
import com.sankuai.erp.mcashier.business.order.fragment.filter.OrderListFilterFragment;
import com.sankuai.erp.mcashier.business.order.list.OrderListPrintController;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderFilterFieldEnum;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.CommonStateView;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrderListFragment extends MvpFragment implements OrderListContract.OrderListView {

    /**
     * Returned by getClassName and used as the log tag.
     */
    private static final String className = OrderListFragment.class.getName();

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private CommonStateView stateView;

    private OrderListPrintController printController;

    private TextView dateFilterView;
    private TextView filterView;
    private View filterMask;


    private OrderListFilterFragment filterFragment;
    /**
     * Paging cursor: 0 asks the presenter for the first page, and showOrderList sets it to the
     * last loaded order's id. Refresh, the empty-state action, an empty first page and refreshData
     * reset it to 0.
     */
    private long lastOrderId = 0;

    /**
     * 日期选择范围
     */
    private Integer[][] dateRanges;

    /**
     * 界面类型
     */
    private int fragmentType;


    /**
     * Stores the factory's status text for this type and the type itself under the two keys that
     * onContentViewReady reads back, with type defaulting to 0 there.
     */
    public static OrderListFragment newInstance(OrderStateTextFactory factory, int fragmentType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("order_list_statuses", factory.getStateText(fragmentType));
        args.putInt("order_list_fragment_type", fragmentType);
        fragment.setArguments(args);
        return fragment;
    }

    public static String getClassName() {
        return className;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to newPresenter, so the presenter class is chosen in one place.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered for the fragment's whole life, and onDestroy unregisters
        // the same instance.
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(receiver, new IntentFilter("broadcast_order_dish_delete"));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_order_list_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View view) {

        //解析订单列表参数
        if (getArguments() != null){
            ((OrderListContract.OrderListPresenter)getPresenter()).setStatuses(getArguments().getString("order_list_statuses"));
            // Without arguments fragmentType stays 0, which showFilterFragment treats as the
            // all-status case and the receiver treats as refreshable.
            fragmentType = getArguments().getInt("order_list_fragment_type", 0);
        }

        filterMask = view.findViewById(R.id.filter_mask);

        dateFilterView = view.findViewById(R.id.tv_order_filter_time);
        filterView = view.findViewById(R.id.tv_order_filter);

        refreshLayout = view.findViewById(R.id.order_list_refresh_layout);
        recyclerView = view.findViewById(R.id.order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // initRefreshLayout creates printController, which onViewCreated and every list callback
        // read, and loadDateRanges needs dateFilterView and the presenter already set up.
        initRefreshLayout();
        loadDateRanges();

        dateFilterView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                StatisticsHelper.onClick(OrderListFragment.this, "b_fa5fgz8i", "c_0h03jvfz");
                // The date arrow shows as retracted only when the panel is absent or hidden, that
                // is when this click is about to open it; the filter arrow is reset either way.
                updateArrows(filterFragment == null || filterFragment.isHidden(), false);
                showFilterFragment(1);
            }
        });

        filterView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                StatisticsHelper.onClick(OrderListFragment.this, "b_xtizcm1s", "c_0h03jvfz");
                // Mirrors the date header, with the arrow flags swapped and the panel opened in
                // mode 2 instead of mode 1.
                updateArrows(false, filterFragment == null || filterFragment.isHidden());
                showFilterFragment(2);
            }
        });

        filterMask.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Tapping the mask behind the open panel hides it and resets both arrows.
                toggleFragment(filterFragment, false);
                updateArrows(false, false);
            }
        });

        stateView = view.findViewById(R.id.empty_state_view);
        stateView.setEmptyText(R.string.business_order_list_empty);
        stateView.setEmptyImage(R.drawable.business_order_list_empty_icon);
        stateView.setEmptyActionText(R.string.common_refresh);
        stateView.setErrorText(R.string.common_error_default);
        stateView.setErrorActionText(R.string.common_refresh);
        stateView.setEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the state view in state 2 and reloads from the first page, because the
                // cursor is reset to 0.
                stateView.setVisibility(View.VISIBLE);
                stateView.setState(2);
                lastOrderId = 0;
                ((OrderListContract.OrderListPresenter) getPresenter()).reloadOrders(lastOrderId);
            }
        });
        stateView.setErrorAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the empty action, the cursor is kept, so retrying after a failed
                // load-more asks for the same next page rather than restarting.
                stateView.setVisibility(View.VISIBLE);
                stateView.setState(2);
                ((OrderListContract.OrderListPresenter) getPresenter()).reloadOrders(lastOrderId);
            }
        });
    }

    /**
     * 更改标题箭头朝向
     *
     * @param timeRetracted   日期筛选标题是否显示收起箭头
     * @param filterRetracted 筛选标题是否显示收起箭头
     */
    private void updateArrows(boolean timeRetracted, boolean filterRetracted) {
        // Each header gets the retract or expand drawable independently, so passing false twice
        // resets both.
        if (filterRetracted) {
            filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_goods_order_retract_new), null);
        } else {
            filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_goods_order_expand_new), null);
        }
        if (timeRetracted) {
            dateFilterView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_goods_order_retract_new), null);
        } else {
            dateFilterView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_goods_order_expand_new), null);
        }
    }

    private void showFilterFragment(final int type) {
        // The panel is built lazily on the first header click and then reused, so its field list
        // is fixed at creation and a later change to the table setting does not change it.
        if (filterFragment == null) {
            filterFragment = new OrderListFilterFragment();
            List<OrderFilterFieldEnum> filterItems = new ArrayList<>();
            filterItems.add(OrderFilterFieldEnum.ORDER);
            filterItems.add(OrderFilterFieldEnum.TYPE);
            //判断堂食开关是否开启
            boolean tableOn = SettingConfigStore.getInstance().getShowTableEntry() == 2;
            // Type 2 gets the completed-status set, types 1 and 3 get no status field, and any
            // other type, including the default 0, gets the all-status set. The table-on or
            // table-off variant depends on getShowTableEntry() being 2.
            if (fragmentType == 2) {
                filterItems.add(tableOn ? OrderFilterFieldEnum.STATUS_TABLE_ON_COMPLETE : OrderFilterFieldEnum.STATUS_TABLE_OFF_COMPLETE);
            } else if (fragmentType != 1 && fragmentType != 3) {
                filterItems.add(tableOn ? OrderFilterFieldEnum.STATUS_TABLE_ON_ALL : OrderFilterFieldEnum.STATUS_TABLE_OFF_ALL);
            }
            filterItems.add(OrderFilterFieldEnum.PAY_METHOD);
            filterItems.add(OrderFilterFieldEnum.CASHIER);
            filterFragment.setFilterFields(filterItems);
            // On apply, the arrows reset, the panel's date range replaces dateRanges and the
            // header text, the panel and mask close, and the presenter filters with the chosen
            // dates and fields.
            filterFragment.setListener(new OrderListFilterFragment.OnFilterListener() {
                @Override
                public void onFilterChanged(String startDate, String endDate, HashMap<String, Set<Object>> filterField) {
                    updateArrows(false, false);
                    dateRanges = filterFragment.getDateRange();
                    showDateRange(dateRanges);
                    toggleFragment(filterFragment, false);
                    filterMask.setVisibility(View.GONE);
                    // The filter header is recoloured when at least one field has a selection and
                    // reverts when none does.
                    if (filterField.size() > 0) {
                        filterView.setTextColor(getResources().getColor(R.color.business_order_filter_text));
                    } else {
                        filterView.setTextColor(getResources().getColor(R.color.business_receive_color_10));
                    }
                    LogUtils2.info(getClassName(), "onFilter() called with: startDate = [" + startDate + "], endDate = [" + endDate + "], filterField = [" + filterField.size() + "]");
                    ((OrderListContract.OrderListPresenter) getPresenter()).filterOrders(startDate, endDate, filterField);
                }
            });
        }
        // Not yet added: show it, which adds it by replace. Same mode as before: toggle
        // visibility. Different mode while hidden: show it. Different mode while visible: it stays
        // open and only the mode changes. setMode runs last so that the comparison uses the
        // previous mode.
        if (!filterFragment.isAdded()) {
            toggleFragment(filterFragment, true);
        } else if (filterFragment.getMode() == type) {
            toggleFragment(filterFragment, filterFragment.isHidden());
        } else if (filterFragment.isHidden()) {
            toggleFragment(filterFragment, true);
        }
        filterFragment.setMode(type);
    }

    private void toggleFragment(Fragment fragment, boolean show) {
        // hideFilter can call this before the panel has ever been created.
        if (fragment == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (show) {
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                // The first show places the panel into the container with a tag that includes
                // fragmentType.
                ft.replace(R.id.layout_order_filter, fragment, "order_filter_tag_" + fragmentType);
            }
        } else {
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        commitTransaction(ft);
        // Mask visibility is set in a posted task and reads the field filterFragment rather than
        // the argument, so it reflects the panel's hidden state once the current message has
        // finished.
        ResourceUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (filterFragment.isHidden()) {
                    filterMask.setVisibility(View.GONE);
                } else {
                    filterMask.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The default range runs from seven days before the current time to the current day, each end
     * stored as {year, month, day}.
     */
    private void loadDateRanges() {
        Integer[][] ranges = new Integer[2][];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.currentTime());
        Integer[] end = new Integer[3];
        end[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual 1 to 12 month number.
        end[1] = calendar.get(Calendar.MONTH) + 1;
        end[2] = calendar.get(Calendar.DAY_OF_MONTH);
        ranges[1] = end;

        // Adding -7 to DAY_OF_MONTH lets Calendar carry the borrow into the month and year, so a
        // current day of the 3rd gives a start in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        Integer[] start = new Integer[3];
        start[0] = calendar.get(Calendar.YEAR);
        start[1] = calendar.get(Calendar.MONTH) + 1;
        start[2] = calendar.get(Calendar.DAY_OF_MONTH);
        ranges[0] = start;

        dateRanges = ranges;
        showDateRange(dateRanges);

        // The presenter receives strings built from separate start and end resources, distinct
        // from the display format used in showDateRange.
        String startDate = ResourceUtils.getString(R.string.business_order_filter_date_start, dateRanges[0][0], dateRanges[0][1], dateRanges[0][2]);
        String endDate = ResourceUtils.getString(R.string.business_order_filter_date_end, dateRanges[1][0], dateRanges[1][1], dateRanges[1][2]);
        ((OrderListContract.OrderListPresenter) getPresenter()).setDateRange(startDate, endDate);
    }

    private void showDateRange(Integer[][] ranges) {
        StringBuffer sb = new StringBuffer();
        // Each end is checked for null, so a range with one missing end shows only the start, or
        // only "-" and the end.
        if (ranges[0] != null) {
            sb.append(ResourceUtils.getString(R.string.business_order_filter_date_show, ranges[0][0], ranges[0][1], ranges[0][2]));
        }
        if (ranges[1] != null) {
            sb.append("-");
            sb.append(ResourceUtils.getString(R.string.business_order_filter_date_show, ranges[1][0], ranges[1][1], ranges[1][2]));
        }
        dateFilterView.setText(sb.toString());
    }

    private void initRefreshLayout(){
        // Load-more stays off until showOrderList receives a non-empty first page, and it is
        // turned off again when a load-more returns nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts paging from the first page.
                lastOrderId = 0;
                ((OrderListContract.OrderListPresenter) getPresenter()).reloadOrders(lastOrderId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((OrderListContract.OrderListPresenter) getPresenter()).loadMoreOrders(lastOrderId);
            }
        });

        // printController owns the adapter that every list update goes through.
        printController = new OrderListPrintController(getActivity(), recyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //列表为空时自动刷新
        if (CollectionUtils.isAnyEmpty(printController.getAdapter().getData())) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showOrderList(List<OrderRetListItem> data, boolean isLoadMore) {
        LogUtils2.info(className, "refreshOrderRetList() called with: items = [" + CollectionUtils.isAnyEmpty(data) + "], isLoadMore = [" + isLoadMore + "]");
        // An empty first page clears the adapter, resets the cursor and shows state 3. A non-empty
        // first page replaces the data, enables load-more and scrolls to the top. An empty
        // load-more shows a "no more data" toast, disables load-more and keeps the cursor. A
        // non-empty load-more appends.
        if (CollectionUtils.isAnyEmpty(data) && !isLoadMore) {
            printController.getAdapter().setNewData(null);
            lastOrderId = 0;
            stateView.setVisibility(View.VISIBLE);
            stateView.setState(3);
            return;
        }
        if (!isLoadMore) {
            refreshLayout.setEnableLoadMore(true);
            printController.getAdapter().setNewData(data);
            recyclerView.scrollToPosition(0);
        } else {
            if (CollectionUtils.isAnyEmpty(data)) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_no_more_data);
                refreshLayout.setEnableLoadMore(false);
                return;
            }
            printController.getAdapter().addData(data);
        }
        // For example, if the last item has order id 1050, the next loadMoreOrders call receives
        // 1050.
        lastOrderId = data.get(data.size() - 1).getOrderId();
        stateView.setVisibility(View.GONE);
        // Reached only after data was shown, so the empty or error state view is hidden again.
        stateView.setState(0);
    }

    @Override
    public void showProgressDialog(int resId, boolean show) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            refreshData();
        }
    }

    private void hideFilter(){
        toggleFragment(filterFragment, false);
        updateArrows(false, false);
    }

    public void refreshData(){
        // Also resets the date range to the default seven days and pushes it into an existing
        // panel, so the header, the presenter and the panel agree. A range the user picked earlier
        // is dropped.
        lastOrderId = 0;
        // refreshLayout is null until the content view is ready, and then nothing beyond resetting
        // the cursor happens.
        if(refreshLayout != null){
            hideFilter();
            loadDateRanges();
            if (filterFragment != null) {
                filterFragment.applyDateRange(dateRanges);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void clearOrderList(){
        // Only ends the refresh and load-more animations; the adapter's data is left as it is.
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public OrderListContract.OrderListPresenter newPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public void finishRefresh() {
        //加载失败：列表为空时显示错误页，否则提示网络错误
        if (CollectionUtils.isAnyEmpty(printController.getAdapter().getData())) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setState(1);
        } else {
            ToastUtils.show(ResourceUtils.getContext(), R.string.business_order_net_error);
        }
    }

    //订单菜品撤单广播接收器
    public BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive while the fragment is not added, since the receiver
            // is unregistered only in onDestroy.
            if(!isAdded()){
                return;
            }
            // Only types 0 and 1 reload when a dish is deleted from an order, and only after the
            // view exists.
            if((fragmentType == 1 || fragmentType == 0)
                    && refreshLayout != null){
                refreshLayout.autoRefresh();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
