package com.sankuai.erp.mcashier.business.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.api.OrderWaimaiApiProvider;
import com.sankuai.erp.mcashier.business.order.list.OrderWaimaiListAdapter;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderWaimaiListRequestData;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseFragment;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.List;

/**
 * The takeout orders in the orders tab: a paged list of the shop's takeout orders (the last 7 days
 * unless the filter screen says otherwise), with a filter and a search entry. A row opens the
 * takeout order detail.
 */
public class OrderWaimaiFragment extends BaseFragment {
    private static final int REQUEST_FILTER = 2;
    private static final int PAGE_SIZE = 20;

    private RefreshLayout refreshLayout;
    private View emptyView;
    private View filterView;
    private OrderWaimaiListAdapter adapter;
    private OrderWaimaiListRequestData filterData;
    private int currentPage = 1;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_order_waimai_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.order_waimai_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.order_waimai_list);
        emptyView = view.findViewById(R.id.no_order_content);
        filterView = view.findViewById(R.id.order_waimai_filter);
        filterView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Router.build("/order/waimai/filter/page").requestCode(REQUEST_FILTER)
                        .with("filter_request_data", filterData).go(OrderWaimaiFragment.this);
            }
        });
        view.findViewById(R.id.order_waimai_search).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Router.build("/order/waimai/search/page").go(getActivity());
            }
        });
        adapter = new OrderWaimaiListAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                WmOrderV1TO order = (WmOrderV1TO) quickAdapter.getItem(position);
                if (order == null || order.order == null || TextUtils.isEmpty(order.order.id)) {
                    return;
                }
                long orderId;
                try {
                    orderId = Long.parseLong(order.order.id);
                } catch (NumberFormatException e) {
                    shortToast(R.string.business_order_waimai_order_no_exception);
                    return;
                }
                Router.build("/waimai/detail").with("router_key_order_id", Long.valueOf(orderId)).go(getActivity());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                currentPage = 1;
                loadOrders(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadOrders(true);
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            filterData = (OrderWaimaiListRequestData) data.getSerializableExtra("filter");
            filterView.setSelected(filterData != null && !filterData.isEmpty());
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private OrderWaimaiListRequestData buildParams() {
        OrderWaimaiListRequestData data = new OrderWaimaiListRequestData();
        if (filterData != null) {
            data.orderStatus = filterData.orderStatus;
            data.payType = filterData.payType;
            data.createdTimeBegin = filterData.createdTimeBegin;
            data.createdTimeEnd = filterData.createdTimeEnd;
            data.deliveryTimeBegin = filterData.deliveryTimeBegin;
            data.deliveryTimeEnd = filterData.deliveryTimeEnd;
        }
        if (data.createdTimeBegin == 0 && data.createdTimeEnd == 0) {
            data.createdTimeBegin = DateUtils.offsetFromStartTime(-7);
            data.createdTimeEnd = DateUtils.currentTime();
        }
        data.poiId = AccountDelegate.getInstance().getPoiId();
        data.pageNo = currentPage;
        data.pageSize = PAGE_SIZE;
        return data;
    }

    private void loadOrders(final boolean loadMore) {
        new ObservableCall<>(OrderWaimaiApiProvider.getOrderWaimaiApi().getOrderList(buildParams()))
                .setCallback(new ObservableCall.Callback<Paged>() {
                    @Override
                    public void onSuccess(Paged data) {
                        finishRefresh();
                        List<WmOrderV1TO> items = data == null ? null : data.getItems();
                        if (items == null || items.isEmpty()) {
                            if (!loadMore) {
                                adapter.setNewData(null);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                shortToast(R.string.business_order_no_more_data);
                            }
                            refreshLayout.setEnableLoadMore(false);
                            return;
                        }
                        emptyView.setVisibility(View.GONE);
                        if (loadMore) {
                            adapter.addData(items);
                        } else {
                            adapter.setNewData(items);
                        }
                        refreshLayout.setEnableLoadMore(data.getPageNo() < data.getTotalPageCount());
                        currentPage++;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        finishRefresh();
                        shortToast(R.string.business_order_net_error);
                    }

                    @Override
                    public void onApiFailure(Throwable t, int code, String msg) {
                        finishRefresh();
                        if (!TextUtils.isEmpty(msg)) {
                            shortToast(msg);
                        } else {
                            shortToast(R.string.business_order_net_error);
                        }
                    }
                }).execute();
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
