/*
 * Backs the new-order tab of the takeout order list. It gives the base fragment an
 * AcceptPresenterImpl as presenter and a NewOrderAdapter as list adapter, then turns row actions
 * into presenter calls. Accepting a row sends that order to acceptOrder and logs a click event.
 * Printing a row runs the base print handling first, then asks the presenter for the order's
 * detail by its wmOrderId. Each method first offers the call to PatchProxy through the static
 * patchRedirect and runs its own body only when PatchProxy declines.
 */
package com.sankuai.erp.mcashier.business.waimai.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.waimai.adapter.NewOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.adapter.WaimaiOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.presenter.AcceptContract;
import com.sankuai.erp.mcashier.business.waimai.presenter.AcceptPresenterImpl;
import com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderContract;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.widget.refreshlayout.api.RefreshLayout;

public class WaimaiOrderTabNewOrderFragment extends WaimaiOrderTabBaseFragment {
    /**
     * One field shared by all instances: when PatchProxy.isSupport accepts a method's key,
     * accessDispatch runs in its place and, for methods with a result, supplies that result.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The constructor does not return after dispatching, but its own body is empty, so nothing
     * else runs either way.
     */
    public WaimaiOrderTabNewOrderFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "95b75cc37a2aa97bca71f5c1c7de17f9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "95b75cc37a2aa97bca71f5c1c7de17f9", new Class[0], Void.TYPE);
        }
    }

    /**
     * Both presenter factories go through newPresenter, so each call of either one creates a
     * separate AcceptPresenterImpl bound to this fragment.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public WaimaiOrderContract.OrderPresenter createTypedPresenter() {
        return newPresenter();
    }

    /**
     * The casts in onAccept and onPrint rely on getPresenter() returning an object of this type,
     * so a different presenter here would make them throw ClassCastException.
     */
    public AcceptContract.AcceptPresenter newPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a4ffb293026108f1b02600547b8dcba3", 4611686018427387904L, new Class[0], AcceptContract.AcceptPresenter.class)) {
            return (AcceptContract.AcceptPresenter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a4ffb293026108f1b02600547b8dcba3", new Class[0], AcceptContract.AcceptPresenter.class);
        }
        return new AcceptPresenterImpl(this);
    }

    /**
     * The adapter is built with getContext(), which Android returns as null while the fragment is
     * detached, so this should run only after attachment.
     */
    @Override
    public WaimaiOrderAdapter createAdapter() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5c932effd5d8ba0f699b65abca6beaa2", 4611686018427387904L, new Class[0], WaimaiOrderAdapter.class) ? (WaimaiOrderAdapter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5c932effd5d8ba0f699b65abca6beaa2", new Class[0], WaimaiOrderAdapter.class) : new NewOrderAdapter(getContext(), null);
    }

    /**
     * position indexes the base fragment's list through getOrderAt. The click event is logged only
     * after acceptOrder returns without throwing.
     */
    @Override
    public void onAccept(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "303c5381dc4ac6ec1002f778a7524356", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "303c5381dc4ac6ec1002f778a7524356", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ((AcceptContract.AcceptPresenter) getPresenter()).acceptOrder(getOrderAt(position));
        StatisticsHelper.onClick(getActivity(), "b_mid4crh9", null, "c_9s26sj19");
    }

    /**
     * Reads the id from extendInfo.wmOrderId, which must be non-null for every row. The refund tab
     * instead parses order.id.
     */
    @Override
    public void onPrint(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "2827a0ba64d2a48200ba32d4cf857249", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "2827a0ba64d2a48200ba32d4cf857249", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Base print handling runs before the id check, so it still happens for an order whose id
        // is -1.
        super.onPrint(position);
        long wmOrderId = getOrderAt(position).extendInfo.wmOrderId;
        // -1 is treated as no id: the method returns without loading detail, for example when
        // wmOrderId is -1.
        if (wmOrderId == -1) {
            return;
        }
        ((AcceptContract.AcceptPresenter) getPresenter()).loadOrderDetail(wmOrderId);
    }

    /**
     * Keeps the base refresh behaviour and adds a view-tracking event on each refresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, patchRedirect, false, "6fe3267300022137d86681f972e96a2a", 4611686018427387904L, new Class[]{RefreshLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, patchRedirect, false, "6fe3267300022137d86681f972e96a2a", new Class[]{RefreshLayout.class}, Void.TYPE);
            return;
        }
        super.onRefresh(refreshLayout);
        StatisticsHelper.trackViewEvent(getActivity(), "b_i07jj9wk", null, "c_9s26sj19");
    }

    /**
     * 1 is also the type OrderStatusTexts.getStatusText maps to the new-order status string.
     */
    @Override
    public int getTabType() {
        return 1;
    }
}
