package com.sankuai.erp.mcashier.business.waimai.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.waimai.adapter.OrderItemClickListener;
import com.sankuai.erp.mcashier.business.waimai.adapter.WaimaiOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.event.PageRefreshEvent;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderContract;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * One tab of the takeout order list (new orders, to deliver, refunds): a pull-to-refresh list of
 * orders loaded page by page by the tab's presenter. A row opens the order detail; the row buttons
 * are handled by the subclasses. A {@link PageRefreshEvent} whose type is this tab's type reloads
 * the first page.
 */
public abstract class WaimaiOrderTabBaseFragment extends MvpFragment implements WaimaiOrderContract.OrderView,
        WaimaiOrderAdapter.OrderActionListener, OrderItemClickListener, OnRefreshListener, OnLoadMoreListener {

    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected WaimaiOrderAdapter adapter;

    /**
     * The tab's presenter under the shared list contract.
     */
    public abstract WaimaiOrderContract.OrderPresenter createTypedPresenter();

    public abstract WaimaiOrderAdapter createAdapter();

    /**
     * 1 new orders, 2 to deliver, 3 refunds.
     */
    public abstract int getTabType();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_waimai_fragment_order_tab, container, false);
    }

    @Override
    public void onContentViewReady(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        adapter = createAdapter();
        adapter.setActionListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected WaimaiOrderContract.OrderPresenter getOrderPresenter() {
        return (WaimaiOrderContract.OrderPresenter) getPresenter();
    }

    public WmOrderV1TO getOrderAt(int position) {
        return adapter.getOrders().get(position);
    }

    @Override
    public void showOrders(List<WmOrderV1TO> orderTOs) {
        adapter.setOrders(orderTOs);
        emptyView.setVisibility(orderTOs == null || orderTOs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean isShow) {
        refreshLayout.setEnableLoadMore(isShow);
    }

    @Override
    public void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showProgressDialog(int message, boolean cancel) {
        showProgressMessage(ResourceUtils.getContext().getString(message), cancel);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getOrderPresenter().refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getOrderPresenter().reloadOrders();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        Router.build("/waimai/detail")
                .with("router_key_order", getOrderAt(position))
                .with("router_key_order_type", getTabType())
                .go(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRefresh(PageRefreshEvent event) {
        if (event.getType() != getTabType() || refreshLayout == null) {
            return;
        }
        if (event.isShowLoading()) {
            refreshLayout.autoRefresh();
        } else {
            getOrderPresenter().refresh();
        }
    }

    @Override
    public void onAccept(int position) {
    }

    @Override
    public void onAgree(int position) {
    }

    @Override
    public void onPrint(int position) {
    }

    @Override
    public void onDeliveryFinish(int position) {
    }

    @Override
    public void onDeliveryZhongbao(int position) {
    }

    @Override
    public void onDeliverySelf(int position) {
    }

    @Override
    public void onDeliverySpecial(int position) {
    }
}
