/*
 * Backs the refund tab of the takeout order list. It gives the base fragment a WmOrderPresenter as
 * presenter and a RefundOrderAdapter as list adapter. Agreeing to a row's refund hands that order
 * to agreeRefund and logs a click. Printing a row runs the base print handling first, then parses
 * the order's string id with WmOrderIdParser and asks the presenter for the detail. Each method
 * first offers the call to PatchProxy through the static patchRedirect.
 */
package com.sankuai.erp.mcashier.business.waimai.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.waimai.adapter.RefundOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.adapter.WaimaiOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.presenter.DetailContract;
import com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderContract;
import com.sankuai.erp.mcashier.business.waimai.presenter.WmOrderPresenter;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;

public class WaimaiOrderTabRefundFragment extends WaimaiOrderTabBaseFragment {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Nothing follows the dispatch here, so patched or not, construction ends after the check.
     */
    public WaimaiOrderTabRefundFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d5b7ca1cd684706f938cb1d851caac2b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d5b7ca1cd684706f938cb1d851caac2b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Both factories call newPresenter, so each call yields its own WmOrderPresenter.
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
     * onAgree and onPrint cast getPresenter() to DetailContract.DetailPresenter, which holds as
     * long as the presenter comes from this method.
     */
    public DetailContract.DetailPresenter newPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0bd8477799691c088e1fa60a7b89764d", 4611686018427387904L, new Class[0], DetailContract.DetailPresenter.class)) {
            return (DetailContract.DetailPresenter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0bd8477799691c088e1fa60a7b89764d", new Class[0], DetailContract.DetailPresenter.class);
        }
        return new WmOrderPresenter(this);
    }

    @Override
    public WaimaiOrderAdapter createAdapter() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9a16e21aa61489a15ba33b5f1b886f1e", 4611686018427387904L, new Class[0], WaimaiOrderAdapter.class) ? (WaimaiOrderAdapter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9a16e21aa61489a15ba33b5f1b886f1e", new Class[0], WaimaiOrderAdapter.class) : new RefundOrderAdapter(getContext(), null);
    }

    /**
     * The order at position goes to agreeRefund first. The click statistic is recorded only if
     * that call returns normally, and it uses the fragment itself rather than its activity as the
     * first argument.
     */
    @Override
    public void onAgree(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "ac5544662b1851448f6b8215188e45c2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "ac5544662b1851448f6b8215188e45c2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ((DetailContract.DetailPresenter) getPresenter()).agreeRefund(getOrderAt(position));
        StatisticsHelper.onClick(this, "b_t37773ci", null, "c_9s26sj19");
    }

    /**
     * Unlike the new-order tab, the id comes from the order's string id through WmOrderIdParser.
     * That parser turns any parse failure, including a null order, into -1.
     */
    @Override
    public void onPrint(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "70d6d5b1f7793cf6d27375b14cbe4b3f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "70d6d5b1f7793cf6d27375b14cbe4b3f", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Base print handling runs even when no detail can be loaded afterwards.
        super.onPrint(position);
        long orderId = WmOrderIdParser.parseOrderId(getOrderAt(position));
        // -1 is the parser's failure value. For example, an id of "abc" parses to -1 and stops
        // here before loadOrderDetail.
        if (orderId == -1) {
            return;
        }
        ((DetailContract.DetailPresenter) getPresenter()).loadOrderDetail(orderId);
    }

    /**
     * 3 is the type OrderStatusTexts.getStatusText maps to the refund status string.
     */
    @Override
    public int getTabType() {
        return 3;
    }
}
