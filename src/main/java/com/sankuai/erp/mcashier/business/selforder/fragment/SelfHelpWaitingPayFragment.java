/*
 * Shows the self-service orders awaiting payment in a pull-to-refresh list, with a presenter
 * fetching the data and reporting back through this fragment's view methods. A refresh starts
 * automatically once the content view is ready, on every resume and whenever the fragment becomes
 * visible again. Load-more pages onward from the adapter's last order id. Each result callback
 * first stops the spinners through stopRefreshing. Tapping a card opens the pre-pay order screen,
 * and the checkout button hands the order to the presenter.
 */
package com.sankuai.erp.mcashier.business.selforder.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.selforder.adapter.SelfOrderWaitingPayAdapter;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderWaitingPayTO;
import com.sankuai.erp.mcashier.business.selforder.presenter.SelfOrderWaitingPayContract;
import com.sankuai.erp.mcashier.business.selforder.presenter.SelfOrderWaitingPayPresenter;
import com.sankuai.erp.mcashier.business.selforder.widget.ItemTopSpacingDecoration;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnLoadMoreListener;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelfHelpWaitingPayFragment extends MvpFragment
        implements SelfOrderWaitingPayContract.View2,
        SelfOrderWaitingPayAdapter.OnWaitingPayActionListener,
        OnLoadMoreListener,
        OnRefreshListener {
    /**
     * These three views stay null until onContentViewReady finishes, so the lifecycle hooks below
     * check refreshLayout before using it.
     */
    private ErpRefreshLayout refreshLayout = null;
    private SelfOrderWaitingPayAdapter adapter = null;
    private ViewGroup emptyView = null;

    @Override
    public MvpPresenter createPresenter() {
        return createSelfOrderPresenter();
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_self_help_order_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View inflateView) {
        // Returning here leaves every field null, and the resume and visibility hooks then skip
        // their refresh.
        if (inflateView == null || getActivity() == null) {
            return;
        }

        // The adapter starts empty. showRefreshedOrders replaces its rows and showMoreOrders
        // appends to them.
        List<SelfOrderWaitingPayTO> orderList = new ArrayList<>();
        adapter = new SelfOrderWaitingPayAdapter(this, orderList);

        RecyclerView rvSelfOrder = inflateView.findViewById(R.id.rv_self_help_order);
        rvSelfOrder.setAdapter(adapter);
        rvSelfOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSelfOrder.addItemDecoration(new ItemTopSpacingDecoration());

        refreshLayout = inflateView.findViewById(R.id.erl_self_help_order);
        // Both listeners are this fragment, so a pull down goes to onRefresh and a pull up goes to
        // onLoadMore.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        //首次自动刷新
        refreshLayout.autoRefresh();


        emptyView = inflateView.findViewById(R.id.list_empty);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (refreshLayout != null) {
            //每次自动刷新
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with show and hide do not get onResume, so becoming visible again
        // also triggers a refresh.
        if (!hidden && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        ((SelfOrderWaitingPayContract.Presenter)getPresenter()).refreshOrders();
    }

    @Override
    public void showRefreshedOrders(@NonNull List<SelfOrderWaitingPayTO> orders) {
        stopRefreshing();
        // The empty view's visibility follows the result, and the adapter is given the list either
        // way, so an empty result also clears the old rows.
        if (CollectionUtils.isAnyEmpty(orders)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setOrders(orders);
    }

    @Override
    public void hideRefreshing() {
        stopRefreshing();
        showToast(ResourceUtils.getString(R.string.business_self_help_refresh_failure, new Object[0]));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The last shown order's id is the paging cursor. For example, if the list ends with order
        // 42, loadMoreOrders(42) is asked for the orders after it.
        long orderId = adapter.getLastOrderId();
        // A non-positive id means there is no usable last order, so paging is ended as a failed
        // load-more, which stops the spinner and shows the load-more failure toast.
        if (orderId <= 0) {
            showLoadMoreFailure();
        } else {
            ((SelfOrderWaitingPayContract.Presenter)getPresenter()).loadMoreOrders(orderId);
        }
    }

    @Override
    public void showMoreOrders(List<SelfOrderWaitingPayTO> orders) {
        stopRefreshing();
        // A null or empty page gets the same failure toast as a failed request, and the existing
        // rows are kept.
        if (orders != null && orders.size() > 0) {
            adapter.addOrders(orders);
        } else {
            showToast(ResourceUtils.getString(R.string.business_self_help_load_more_failure, new Object[0]));
        }
    }

    @Override
    public void showLoadMoreFailure() {
        stopRefreshing();
        showToast(ResourceUtils.getString(R.string.business_self_help_load_more_failure, new Object[0]));
    }

    @SuppressWarnings("SameParameterValue")
    @Override
    public void showProgressDialog(int msgId, boolean cancellable) {
        // The string resource id is resolved to text here, because the base class takes the
        // message itself.
        super.showProgressMessage(ResourceUtils.getString(msgId, new Object[0]), cancellable);
    }

    @Override
    public void onCheckout(@NonNull SelfOrderWaitingPayTO order) {
        ((SelfOrderWaitingPayContract.Presenter)getPresenter()).payOrder(order);
    }

    @Override
    public void onContainerClick(@NonNull SelfOrderWaitingPayTO order) {
        openPrePayOrder(order);
    }

    @Override
    public void openPrePayOrder(@NonNull SelfOrderWaitingPayTO order) {
        // Opens the pre-pay order screen by router path, passing only the order id and the
        // self-order detail type, with no data object.
        Router
                .build("tables/PrePayOrderActivity")
                .with("data", null)
                .with("order_id", order.getOrderId())
                .with("intent_detail_type", "self_order_detail")
                .go(getContext());
    }

    @NonNull
    public SelfOrderWaitingPayContract.Presenter createSelfOrderPresenter() {
        // The presenter receives this fragment as its view, and its results come back through the
        // show and hide methods above.
        return new SelfOrderWaitingPayPresenter(getContext(), this);
    }

    public void showToast(String message) {
        // A toast needs the activity as its context, so a message that arrives after the fragment
        // is detached is dropped without showing.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void stopRefreshing() {
        if (getActivity() == null || refreshLayout == null) {
            return;
        }

        // Both are finished because this one helper ends refresh and load-more results alike, and
        // it cannot tell which one is in progress.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
