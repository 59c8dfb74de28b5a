/*
 * Shows a refreshable list of new self-service orders and passes the staff's confirm and reject
 * actions to a presenter. Pull-to-refresh, plus an automatic refresh when the view is set up and
 * whenever the fragment is shown again, asks the presenter to refresh orders. Order lists arrive
 * as SelfOrderBatch events on a subscription opened in createContentView. Each event stops the
 * refresh indicator and replaces the list. That subscription follows the view, being released in
 * onDestroyView, while the presenter is released only in onDestroy.
 */
package com.sankuai.erp.mcashier.business.selforder.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dianping.nvnetwork.util.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.selforder.adapter.SelfOrderNewAdapter;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.presenter.SelfOrderContract;
import com.sankuai.erp.mcashier.business.selforder.presenter.SelfOrderPresenter;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderBatch;
import com.sankuai.erp.mcashier.business.selforder.widget.ItemTopSpacingDecoration;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.refreshlayout.ErpRefreshLayout;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;
import com.sankuai.erp.widget.refreshlayout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelfHelpNewOrderFragment extends MvpFragment implements SelfOrderNewAdapter.OnOrderActionListener, SelfOrderContract.SelfOrderMsgView, OnRefreshListener {

    /**
     * Each guarded method passes this to PatchProxy.isSupport. When that reports a patch, the call
     * goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until onContentViewReady succeeds, which is why finishRefresh and onHiddenChanged
     * check it before use.
     */
    private ErpRefreshLayout refreshLayout = null;

    /**
     * Created in onContentViewReady. showOrders and removeOrder use it without a null check, so
     * they must only be reached after the view is ready.
     */
    private SelfOrderNewAdapter adapter = null;

    /**
     * Shown when the current order list is empty and hidden otherwise. Only showOrders toggles it.
     */
    private ViewGroup emptyView = null;

    /**
     * Kept so unsubscribeOrderPush can stop the push listener when the view is destroyed.
     */
    private Subscription subscription;

    public SelfHelpNewOrderFragment() {
        // When a patch takes the constructor, it runs in place of the empty default body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "522ca7c20300f38bfeb0b14b9adafdc6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "522ca7c20300f38bfeb0b14b9adafdc6", new Class[0], Void.TYPE);
        }
    }

    // Lets the push subscriber stop the refresh indicator.
    public static void hideRefreshing(SelfHelpNewOrderFragment selfHelpNewOrderFragment) {
        // finishRefresh does nothing once the activity or the refresh layout is gone, so late push
        // events cannot touch a detached view.
        selfHelpNewOrderFragment.finishRefresh();
    }

    @Override
    public MvpPresenter createPresenter() {
        // Routing through buildPresenter means a patch on buildPresenter also changes which
        // presenter is created here.
        return buildPresenter();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A patch may supply the whole content view, and then no push subscription is opened here.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "33145bfca2907d9691c1b8ee5ab5e416", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "33145bfca2907d9691c1b8ee5ab5e416", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Paired with the unsubscribe in onDestroyView, so each created view holds one push
        // subscription.
        subscribeOrderPush();
        // attachToRoot is false because the host attaches the returned view itself.
        return inflater.inflate(R.layout.business_self_help_order_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, "82f4245e6c179874ee07f951076427e7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, "82f4245e6c179874ee07f951076427e7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Without a view or an activity, adapter and refreshLayout stay null, and the null checks
        // elsewhere then skip their work.
        if (contentView == null || getActivity() == null) {
            return;
        }
        // The list starts empty and is replaced later through showOrders.
        final List<SelfOrderMsg> orders = new ArrayList<>();
        adapter = new SelfOrderNewAdapter(this, orders);
        RecyclerView orderRV = (RecyclerView) contentView.findViewById(R.id.rv_self_help_order);
        orderRV.setAdapter(adapter);
        // Needed before the list can lay out rows; this gives a vertical, single-column list.
        orderRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRV.addItemDecoration(new ItemTopSpacingDecoration());
        refreshLayout = (ErpRefreshLayout) contentView.findViewById(R.id.erl_self_help_order);
        // Only pull-to-refresh is used; the list is always replaced whole, never paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        // The listener is registered just before, so this first refresh reaches onRefresh and the
        // presenter.
        refreshLayout.autoRefresh();
        // Looked up last. showOrders needs it, and it stays null if the early return above was
        // taken.
        emptyView = (ViewGroup) contentView.findViewById(R.id.list_empty);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a60ba0417778659509bb5e1fac1809d4", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a60ba0417778659509bb5e1fac1809d4", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads its orders. Before the view is set up, refreshLayout
        // is null and nothing happens.
        if (!hidden && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b63a981a80a4efb8c5acb939ac7055ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b63a981a80a4efb8c5acb939ac7055ef", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Called after super so no further push events reach views that are being torn down.
        unsubscribeOrderPush();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eb103da946d35c8cd24c2bb3f457489", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eb103da946d35c8cd24c2bb3f457489", new Class[0], Void.TYPE);
            return;
        }
        // Unlike the push subscription, the presenter lives across view recreation and is released
        // only when the fragment itself is destroyed.
        super.onDestroy();
        ((SelfOrderContract.SelfOrderMsgPresenter) getPresenter()).unsubscribe();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The parameter shadows the refreshLayout field and is unused. The presenter does the
        // loading, and the indicator is stopped later by a push event or by showRefreshFailure.
        if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "52df654bd1e394e63b6e2d22f61e0a3b", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, "52df654bd1e394e63b6e2d22f61e0a3b", new Class[]{RefreshLayout.class}, Void.TYPE);
        } else {
            ((SelfOrderContract.SelfOrderMsgPresenter) getPresenter()).refreshOrders();
        }
    }

    public void showOrders(List<SelfOrderMsg> orders) {
        if (PatchProxy.isSupport(new Object[]{orders}, this, changeQuickRedirect, false, "ff3f04cf4232c7a1c07b8ff3248564e5", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orders}, this, changeQuickRedirect, false, "ff3f04cf4232c7a1c07b8ff3248564e5", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list shows the empty view. For example, the push handler passes a new
        // empty ArrayList for a missing batch, which takes this branch.
        if (CollectionUtils.isAnyEmpty(orders)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter is updated in both branches, so an empty list also clears any rows shown
        // before.
        adapter.setOrders(orders);
    }

    public void showRefreshFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5542d19f7dd43cbb42ce2d7be3db67ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5542d19f7dd43cbb42ce2d7be3db67ad", new Class[0], Void.TYPE);
            return;
        }
        // The spinner is stopped before the message, so a failed refresh does not leave the
        // indicator running.
        finishRefresh();
        // The text comes from a string resource; showToast drops it if it is empty or the fragment
        // is detached.
        showToast(ResourceUtils.getString(R.string.business_self_help_refresh_failure, new Object[0]));
    }

    @Override
    public void onConfirm(SelfOrderMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "5d92d8d6c1ca2c9123140d711bcf1b04", 4611686018427387904L, new Class[]{SelfOrderMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "5d92d8d6c1ca2c9123140d711bcf1b04", new Class[]{SelfOrderMsg.class}, Void.TYPE);
        } else {
            ((SelfOrderContract.SelfOrderMsgPresenter) getPresenter()).confirmOrder(msg);
        }
    }

    @Override
    public void onReject(SelfOrderMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "eb5a77c62a2458cedad6d9fdcc588b07", 4611686018427387904L, new Class[]{SelfOrderMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "eb5a77c62a2458cedad6d9fdcc588b07", new Class[]{SelfOrderMsg.class}, Void.TYPE);
        } else {
            ((SelfOrderContract.SelfOrderMsgPresenter) getPresenter()).rejectOrder(msg);
        }
    }

    @Override
    public void removeOrder(SelfOrderMsg msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "dafa2ed98d3fa65d58093462b52e759c", 4611686018427387904L, new Class[]{SelfOrderMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "dafa2ed98d3fa65d58093462b52e759c", new Class[]{SelfOrderMsg.class}, Void.TYPE);
        } else {
            // Drops a single row, for example after the presenter confirms or rejects that order,
            // without reloading the whole list.
            adapter.removeOrder(msg);
        }
    }

    @Override
    public void showProgressDialog(int messageResId, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(messageResId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c3a5f7d5ef0920a38c8677f62780a120", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(messageResId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c3a5f7d5ef0920a38c8677f62780a120", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // The resource id is turned into text here because the base class takes a String, not
            // an id.
            super.showProgressMessage(ResourceUtils.getString(messageResId, new Object[0]), cancelable);
        }
    }

    public SelfOrderContract.SelfOrderMsgPresenter buildPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1874a1d860bb5e6427505598177e8f0f", 4611686018427387904L, new Class[0], SelfOrderContract.SelfOrderMsgPresenter.class)) {
            return (SelfOrderContract.SelfOrderMsgPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1874a1d860bb5e6427505598177e8f0f", new Class[0], SelfOrderContract.SelfOrderMsgPresenter.class);
        }
        // The presenter receives this fragment as its view and calls back into showOrders,
        // showRefreshFailure and removeOrder.
        return new SelfOrderPresenter(this);
    }

    public void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "722e79eb49f437479728b513f784b4fa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "722e79eb49f437479728b513f784b4fa", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Toast needs a live Context, so nothing is shown once the fragment has lost its activity
        // or when the message is null or empty.
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8c2add864dddfc3628c8ab2d2028015", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8c2add864dddfc3628c8ab2d2028015", new Class[0], Void.TYPE);
        } else {
            // Both checks guard against calls that arrive after the view is gone, such as late
            // push events.
            if (getActivity() == null || refreshLayout == null) {
                return;
            }
            refreshLayout.finishRefresh();
            // Load-more is disabled, but ending it as well makes sure neither indicator is left
            // spinning.
            refreshLayout.finishLoadMore();
        }
    }

    // Listens for pushed self-order batches and shows them on the main thread.
    private void subscribeOrderPush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eac91dbe45edb3ff59a3198c9bb63948", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eac91dbe45edb3ff59a3198c9bb63948", new Class[0], Void.TYPE);
            return;
        }
        // Handling is moved to the main thread because the handlers update views. The returned
        // Subscription is kept for unsubscribeOrderPush.
        subscription = j.a().a(SelfOrderBatch.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SelfOrderBatch>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(SelfOrderBatch batch) {
                if (PatchProxy.isSupport(new Object[]{batch}, this, changeQuickRedirect, false, "16e900e0dfc5c925b66ecfcd5efd7d93", 4611686018427387904L, new Class[]{SelfOrderBatch.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{batch}, this, changeQuickRedirect, false, "16e900e0dfc5c925b66ecfcd5efd7d93", new Class[]{SelfOrderBatch.class}, Void.TYPE);
                    return;
                }
                // Batches that arrive while the activity is gone or finishing are dropped, and the
                // indicator is left alone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                SelfHelpNewOrderFragment.hideRefreshing(SelfHelpNewOrderFragment.this);
                // A null batch or a null or empty order list is treated as "no orders", so
                // showOrders always gets a non-null list.
                if (batch != null && CollectionUtils.isAllNotEmpty(batch.getOrders())) {
                    showOrders(batch.getOrders());
                } else {
                    showOrders(new ArrayList());
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "650ab385cd4edca3b6282cd92a3f0550", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "650ab385cd4edca3b6282cd92a3f0550", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // Under RxJava's rules, an error ends this subscription. After that, no
                    // further batches arrive until a new view subscribes again.
                    SelfHelpNewOrderFragment.this.showRefreshFailure();
                }
            }
        });
    }

    private void unsubscribeOrderPush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea64f4c005d1fa05fef9e4e96c2d8aac", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea64f4c005d1fa05fef9e4e96c2d8aac", new Class[0], Void.TYPE);
        } else {
            // Nothing to release if no subscription was opened (for example, a patched
            // createContentView) or it already ended through an error or an earlier call.
            if (subscription == null || subscription.isUnsubscribed()) {
                return;
            }
            subscription.unsubscribe();
        }
    }
}
