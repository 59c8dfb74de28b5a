/*
 * Shows a paged list of orders with pull-to-refresh and load-more, and routes to order export,
 * order filter and order search pages. A refresh resets the paging cursor lastOrderId to 0 and
 * calls refreshData, which replaces the list; load-more calls loadMore, which appends rows. Both
 * build their query with buildRequestParams from the cursor and the current filterData, send it
 * through OrderApiProvider, and on success move the cursor to the last returned order's id. The
 * filter lives in filterData (null means unfiltered) and is changed by the filter page's result in
 * onActivityResult, by applySelfHelpFilter and by resetFilter; each change resets the cursor and
 * triggers refreshLayout.autoRefresh, whose listener starts the reload. Fields are bound in
 * onContentViewReady, and several methods dereference them without null checks, so that method
 * must run before they are used.
 */
package com.sankuai.erp.mcashier.business.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.order.dto.OrderListRequestData;
import com.sankuai.erp.mcashier.business.order.list.OrderListPrintController;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.topsearchbuttonlayout.TopSearchButtonLayout;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here first asks PatchProxy.isSupport whether a redirect applies; when it does,
 * PatchProxy.accessDispatch runs instead, the body below is skipped, and for non-void methods the
 * dispatched value is returned.
 */
public class OrderInnerFragment extends BaseFragment {
    /**
     * Log tag for LogUtils2 calls, set once in the static block to the fully qualified class name.
     */
    private static String className;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Its text colour shows whether a filter is active: business_order_refund_text_color once a
     * filter is applied, biz_white after resetFilter.
     */
    private TextView filterButton;
    private RecyclerView recyclerView;
    private ErpRefreshLayout refreshLayout;
    /**
     * Owns the RecyclerView's adapter; the load callbacks reach the rows through getAdapter() to
     * replace or append them.
     */
    private OrderListPrintController listAdapter;
    // Id of the last loaded order, used as the paging cursor; 0 requests the first page.
    private long lastOrderId;
    /**
     * Current filter criteria; null means no filter, in which case buildRequestParams uses a fresh
     * OrderListRequestData and hideLoading shows the plain "no orders" texts.
     */
    private OrderListRequestData filterData;
    /**
     * Becomes true the first time a refresh returns rows, and nothing in this class sets it back
     * to false; it then makes later refreshes run as background refreshes.
     */
    private boolean hasData;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "32ce032a65cc3317349d6ce0fc221aca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "32ce032a65cc3317349d6ce0fc221aca", new Class[0], Void.TYPE);
        } else {
            // className is assigned only on the non-dispatched path, so a dispatched static
            // initialiser leaves it to the redirect.
            className = OrderInnerFragment.class.getName();
        }
    }

    public OrderInnerFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d5f607ac09f89f26d5b180c273f343c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d5f607ac09f89f26d5b180c273f343c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "65e8a09e1ce60ccd65fb26d8babeb0df", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "65e8a09e1ce60ccd65fb26d8babeb0df", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.business_order_inner_fragment, viewGroup, false);
    }

    @Override
    public BaseContentParams createContentOptions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "943fc7e7f9df85aa392d5a4d6cd2bbd3", 4611686018427387904L, new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "943fc7e7f9df85aa392d5a4d6cd2bbd3", new Class[0], BaseContentParams.class);
        }
        // Sets the filter-related empty texts as the defaults; hideLoading overwrites them each
        // time it runs, depending on whether filterData is set.
        return super.createContentOptions().setEmptyTextRes(R.string.business_order_filter_data_empty).setEmptyActionTextRes(R.string.business_order_clear_filter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "263eba3f415ea62ea4a4d7d4dbb104f0", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "263eba3f415ea62ea4a4d7d4dbb104f0", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Only on becoming visible again: the cursor goes back to 0 so the reload starts from the
        // first page rather than after stale rows.
        if (!hidden) {
            this.lastOrderId = 0;
            // onHiddenChanged can arrive before onContentViewReady has bound the layout, hence the
            // null check.
            if (this.refreshLayout != null) {
                this.refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e16ae69f8615ff299f3a7b47d8cbb8bd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e16ae69f8615ff299f3a7b47d8cbb8bd", new Class[0], Void.TYPE);
            return;
        }
        // The empty state's action text matches the case: "refresh" with no filter, "clear filter"
        // when one is set; onEmptyRetry handles both the same way by clearing the filter and
        // reloading.
        if (this.filterData == null) {
            getStateView().setEmptyText(getString(R.string.business_order_no_exist));
            getStateView().setEmptyActionText(getString(R.string.common_refresh));
        } else {
            // A view event is recorded only when an empty result came from a filtered query.
            StatisticsHelper.trackViewEvent(this, "b_2rkbvcxa", null, "c_3jsq5lie");
            getStateView().setEmptyText(getString(R.string.business_order_filter_data_empty));
            getStateView().setEmptyActionText(getString(R.string.business_order_clear_filter));
        }
        // The texts must be set before the base class call so the state view it reveals shows the
        // current wording; refreshData's empty-result path goes through here.
        super.hideLoading();
    }

    public void applySelfHelpFilter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "14ef7e2625c500e1844895098171108e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "14ef7e2625c500e1844895098171108e", new Class[0], Void.TYPE);
            return;
        }
        // Replaces any filter the user had with one holding only the self-help order source, so
        // earlier criteria such as dates are dropped.
        this.filterData = new OrderListRequestData();
        this.filterData.setOrderSources(String.valueOf(OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue()));
        this.filterButton.setTextColor(ResourceUtils.getColor(R.color.business_order_refund_text_color));
        // Resetting the cursor before autoRefresh makes the filtered query start at the first
        // page.
        this.lastOrderId = 0;
        this.refreshLayout.autoRefresh();
    }

    private void finishRefreshing() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "83fbbae5262c1e88d9f7d27d55ebb9b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "83fbbae5262c1e88d9f7d27d55ebb9b3", new Class[0], Void.TYPE);
            return;
        }
        // Ends both the pull-to-refresh and the load-more indicator, since the same callbacks
        // serve either gesture; safe to call when neither is running.
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onContentViewReady(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "bf462bc445b8c2c52dad4589dac54545", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "bf462bc445b8c2c52dad4589dac54545", new Class[]{View.class}, Void.TYPE);
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.order_export);
        this.filterButton = (TextView) view.findViewById(R.id.order_filter);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.order_list);
        this.refreshLayout = (ErpRefreshLayout) view.findViewById(R.id.order_list_refresh_layout);
        TopSearchButtonLayout topSearchButtonLayout = (TopSearchButtonLayout) view.findViewById(R.id.order_search_layout);
        // Both init calls use refreshLayout and recyclerView, so they must come after the
        // findViewById assignments above.
        initRefreshLayout();
        initListAdapter();
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "0025b1b212dbb2910a5743908e5d55a7", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "0025b1b212dbb2910a5743908e5d55a7", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(OrderInnerFragment.this, "b_ed3ymgdk", null, "c_3jsq5lie");
                // Passes the filter's begin and end dates to the export page, or null for both
                // when no filter is set, with from_order set to true.
                Router.build("/order/export").with("from_order", true).with("beginDate", OrderInnerFragment.this.filterData == null ? null : OrderInnerFragment.this.filterData.getBeginDate()).with("endDate", OrderInnerFragment.this.filterData != null ? OrderInnerFragment.this.filterData.getEndDate() : null).go(OrderInnerFragment.this.getActivity());
            }
        });
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "3c16c2ff14d8db9c4b2c73ccd2c57e56", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "3c16c2ff14d8db9c4b2c73ccd2c57e56", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(OrderInnerFragment.this, "b_90lthqcz", null, "c_3jsq5lie");
                // Request code 1 is the value onActivityResult tests to read the returned filter;
                // the current filterData is handed over so the filter page can start from it, and
                // it is null when unfiltered.
                Router.build("/order/filter/page").requestCode(1).with("filter_request_data", OrderInnerFragment.this.filterData).go(OrderInnerFragment.this.getActivity());
            }
        });
        topSearchButtonLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "fadeb049debc0b992553044a134f55c8", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "fadeb049debc0b992553044a134f55c8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(OrderInnerFragment.this, "b_4m4jkz8d", null, "c_3jsq5lie");
                Router.build("/order/search/page").go(OrderInnerFragment.this.getActivity());
            }
        });
        // Loading, empty and error states are drawn inside layout_list rather than over the whole
        // fragment.
        setStateViewContainer((ViewGroup) view.findViewById(R.id.layout_list));
        // The self-help filter is applied only when the arguments exist and fragmentType equals
        // "SelfOrderConst"; equals already returns false for a null value, so the earlier checks
        // mainly guard getArguments().
        if (!(getArguments() == null || getArguments().getString("fragmentType") == null || !"SelfOrderConst".equals(getArguments().getString("fragmentType")))) {
            applySelfHelpFilter();
        }
    }

    @Override
    public void onEmptyRetry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be0c08d2bc65c51b015a8c2646875b08", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be0c08d2bc65c51b015a8c2646875b08", new Class[0], Void.TYPE);
            return;
        }
        // Clears any filter before reloading, so an empty filtered result followed by the "clear
        // filter" action fetches the unfiltered list from the first page; refreshData(false) means
        // a failure again shows the empty state.
        showError();
        resetFilter();
        refreshData(false);
    }

    @Override
    public void onErrorRetry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e789df8dd7f3fa336c81dbd932b2fbf7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e789df8dd7f3fa336c81dbd932b2fbf7", new Class[0], Void.TYPE);
            return;
        }
        // Unlike onEmptyRetry this keeps both the filter and the current cursor value, and reloads
        // as a foreground refresh.
        showError();
        refreshData(false);
    }

    private void resetFilter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6683b728ceb6ff2a010ba10bff875700", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6683b728ceb6ff2a010ba10bff875700", new Class[0], Void.TYPE);
            return;
        }
        // Dropping filterData makes buildRequestParams fall back to default criteria, and the
        // button colour goes back to white; this does not reload on its own.
        this.filterData = null;
        this.lastOrderId = 0;
        this.filterButton.setTextColor(ResourceUtils.getColor(R.color.biz_white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "d8eb18931e9295a2b6b8f5edc5abe834", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "d8eb18931e9295a2b6b8f5edc5abe834", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as when the filter page returns without data, leaves the filter and
        // list untouched.
        if (data != null) {
            // Only request code 1, the filter page, replaces filterData; the highlight and reload
            // after this block run for any request code whose result carries data.
            if (requestCode == 1) {
                OrderListRequestData orderListRequestData = (OrderListRequestData) data.getSerializableExtra("filter");
                // A result without a "filter" extra is ignored entirely, with no colour change or
                // reload.
                if (orderListRequestData == null) {
                    return;
                }
                // Clearing every criterion on the filter page counts as removing the filter: state
                // is reset, the button goes white, and the list reloads unfiltered.
                if (orderListRequestData.isEmpty()) {
                    resetFilter();
                    this.refreshLayout.autoRefresh();
                    return;
                }
                // From here on buildRequestParams sends the returned criteria.
                this.filterData = orderListRequestData;
            }
            // Marks the filter as active and reloads from the first page with the new criteria.
            this.filterButton.setTextColor(ResourceUtils.getColor(R.color.business_order_refund_text_color));
            this.lastOrderId = 0;
            this.refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "4ed078d36ecdace4cc3ceeb9235a9bd0", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "4ed078d36ecdace4cc3ceeb9235a9bd0", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // The automatic refresh fires the OnRefreshListener set in initRefreshLayout, which
        // performs the first load.
        this.refreshLayout.autoRefresh();
    }

    private void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "69999a466794a02eb2e53f223fde8e5b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "69999a466794a02eb2e53f223fde8e5b", new Class[0], Void.TYPE);
            return;
        }
        LogUtils2.info(className, "loadMore() called");
        // The request is bound to this fragment via bindFragment and uses the cursor as it stands,
        // so it fetches the orders after the last loaded one.
        new ObservableCall<>(OrderApiProvider.getOrderApi().getOrderList(buildRequestParams())).bindFragment(this).setCallback(new ObservableCall.Callback<List<OrderRetListItem>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(List<OrderRetListItem> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "6b487fc5dc7e250fa821dae8fc2f277a", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "6b487fc5dc7e250fa821dae8fc2f277a", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // The indicator is stopped first in every callback path, so it ends whether the
                // page had rows, was empty or failed.
                OrderInnerFragment.this.finishRefreshing();
                // An empty page means no more orders: a toast is shown and the cursor is left
                // where it was, so a later load-more asks for the same position again.
                if (CollectionUtils.isAnyEmpty(list)) {
                    ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_order_no_more_data, new Object[0]);
                    return;
                }
                // New rows are appended after the existing ones, and the cursor moves to the last
                // appended order's id for the next page.
                OrderInnerFragment.this.listAdapter.getAdapter().addData(list);
                OrderInnerFragment.this.lastOrderId = list.get(list.size() - 1).getOrderId();
            }

            @Override
            public void onFailure(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "f6f9f3ff028d8a233b700db08c27e491", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "f6f9f3ff028d8a233b700db08c27e491", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                OrderInnerFragment.this.finishRefreshing();
                ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_order_net_error, new Object[0]);
            }

            @Override
            public void onApiFailure(Throwable th, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{th, new Integer(code), message}, this, patchRedirect, false, "7cb2e854b118aa02bbcc234ec383e67a", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th, new Integer(code), message}, this, patchRedirect, false, "7cb2e854b118aa02bbcc234ec383e67a", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                LogUtils2.error(OrderInnerFragment.className, message, th);
                // API errors are logged with their message and then handled exactly like network
                // failures, so the user gets the same toast either way.
                onFailure(null);
            }
        }).execute();
    }

    private void refreshData(final boolean background) {
        if (PatchProxy.isSupport(new Object[]{new Byte(background ? (byte) 1 : 0)}, this, patchRedirect, false, "ca835b38b50b5d4075b3bc76111b7c48", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(background ? (byte) 1 : 0)}, this, patchRedirect, false, "ca835b38b50b5d4075b3bc76111b7c48", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.info(className, "refreshData() called with: background = [" + background + "]");
        // Called with the cursor already reset to 0 by its callers, so it fetches the first page
        // for the current filter.
        new ObservableCall<>(OrderApiProvider.getOrderApi().getOrderList(buildRequestParams())).bindFragment(this).setCallback(new ObservableCall.Callback<List<OrderRetListItem>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(List<OrderRetListItem> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "48bca7f29458a8a3b8187f549c6943b0", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "48bca7f29458a8a3b8187f549c6943b0", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                OrderInnerFragment.this.finishRefreshing();
                // An empty first page clears the adapter and resets the cursor, then hideLoading
                // picks the empty-state texts for the filtered or unfiltered case.
                if (CollectionUtils.isAnyEmpty(list)) {
                    OrderInnerFragment.this.listAdapter.getAdapter().setNewData(null);
                    OrderInnerFragment.this.lastOrderId = 0;
                    OrderInnerFragment.this.hideLoading();
                    return;
                }
                // Example: rows with ids 905, 880 and 871 replace the list, the view jumps back to
                // the top, and lastOrderId becomes 871, so the next loadMore sends orderId 871.
                OrderInnerFragment.this.hasData = true;
                OrderInnerFragment.this.listAdapter.getAdapter().setNewData(list);
                OrderInnerFragment.this.recyclerView.scrollToPosition(0);
                OrderInnerFragment.this.lastOrderId = list.get(list.size() - 1).getOrderId();
                OrderInnerFragment.this.showLoading();
            }

            @Override
            public void onFailure(Throwable th) {
                if (PatchProxy.isSupport(new Object[]{th}, this, patchRedirect, false, "007ef78c2bf54414c0d580a27274ca41", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th}, this, patchRedirect, false, "007ef78c2bf54414c0d580a27274ca41", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                OrderInnerFragment.this.finishRefreshing();
                // In a background refresh (the list already had data), a failed refresh only
                // shows a toast and keeps the old rows; on first load it switches to the empty
                // state instead.
                if (background) {
                    ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_order_net_error, new Object[0]);
                } else {
                    OrderInnerFragment.this.showEmpty();
                }
            }

            @Override
            public void onApiFailure(Throwable th, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{th, new Integer(code), message}, this, patchRedirect, false, "2e6fceaae5b9c11dbaf8c37eb5e128e5", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{th, new Integer(code), message}, this, patchRedirect, false, "2e6fceaae5b9c11dbaf8c37eb5e128e5", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                LogUtils2.error(OrderInnerFragment.className, message, th);
                // API errors are logged and then routed through onFailure, so they follow the same
                // toast-or-empty rule as network failures.
                onFailure(null);
            }
        }).execute();
    }

    private Map<String, Object> buildRequestParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b0155d08c27ced704422107e67f4b5d8", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b0155d08c27ced704422107e67f4b5d8", new Class[0], Map.class);
        }
        // Without a filter a blank OrderListRequestData stands in, so the same keys are always
        // sent with whatever that object's getters return.
        OrderListRequestData orderListRequestData = this.filterData == null ? new OrderListRequestData() : this.filterData;
        Map<String, Object> hashMap = new HashMap();
        // The cursor travels as orderId: 0 for a first page, otherwise the id of the last order
        // already shown.
        hashMap.put("orderId", Long.valueOf(this.lastOrderId));
        hashMap.put("businessTypes", orderListRequestData.getBusinessTypes());
        hashMap.put("payMethods", orderListRequestData.getPayMethods());
        hashMap.put("statuses", orderListRequestData.getStatuses());
        hashMap.put("beginDate", orderListRequestData.getBeginDate());
        hashMap.put("endDate", orderListRequestData.getEndDate());
        hashMap.put("cashierIds", orderListRequestData.getCashierIds());
        hashMap.put("paySources", orderListRequestData.getPaySources());
        hashMap.put("merchantTypes", orderListRequestData.getMerchantTypes());
        hashMap.put("orderSources", orderListRequestData.getOrderSources());
        return hashMap;
    }

    private void initRefreshLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d81dfd2e8fef6076b2760bda5017a47", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d81dfd2e8fef6076b2760bda5017a47", new Class[0], Void.TYPE);
            return;
        }
        // Load-more is turned on here; the two listeners below map pull-down to refreshData and
        // pull-up to loadMore.
        this.refreshLayout.setLoadMoreEnabled(true);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRefresh(RefreshLayout layout) {
                if (PatchProxy.isSupport(new Object[]{layout}, this, patchRedirect, false, "436110ecfa1e44d0f6e23411eb2bf584", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{layout}, this, patchRedirect, false, "436110ecfa1e44d0f6e23411eb2bf584", new Class[]{RefreshLayout.class}, Void.TYPE);
                    return;
                }
                // With rows already on screen, the refresh runs as a background refresh, so a
                // failure keeps those rows and shows a toast instead of switching to the empty
                // state.
                if (OrderInnerFragment.this.hasData) {
                    OrderInnerFragment.this.showLoading();
                }
                // The cursor must be zeroed before refreshData builds its parameters, otherwise
                // the refresh would start after the last loaded order.
                OrderInnerFragment.this.lastOrderId = 0;
                OrderInnerFragment.this.refreshData(OrderInnerFragment.this.hasData);
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (PatchProxy.isSupport(new Object[]{layout}, this, patchRedirect, false, "ca78c71be4f23fce1332d176d49e06fb", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{layout}, this, patchRedirect, false, "ca78c71be4f23fce1332d176d49e06fb", new Class[]{RefreshLayout.class}, Void.TYPE);
                    return;
                }
                // Pagination relies on lastOrderId, which the refresh and load-more success paths
                // advance.
                OrderInnerFragment.this.loadMore();
            }
        });
    }

    private void initListAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4257baa15db7ac5b30c8f16b314a6829", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4257baa15db7ac5b30c8f16b314a6829", new Class[0], Void.TYPE);
        } else {
            // Binds the order list controller to the host activity and the RecyclerView found in
            // onContentViewReady, so recyclerView must be set before this runs.
            this.listAdapter = new OrderListPrintController(getActivity(), this.recyclerView);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "09d2a650dd93c0a835be0938d4381e72", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "09d2a650dd93c0a835be0938d4381e72", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The page view is recorded on every start, so returning to this screen counts again.
        StatisticsHelper.trackFragmentPageView(this, "c_3jsq5lie");
    }
}
