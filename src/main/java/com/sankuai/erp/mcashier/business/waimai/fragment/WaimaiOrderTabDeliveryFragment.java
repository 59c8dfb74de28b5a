package com.sankuai.erp.mcashier.business.waimai.fragment;

import com.sankuai.erp.mcashier.business.waimai.adapter.PendingOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.adapter.WaimaiOrderAdapter;
import com.sankuai.erp.mcashier.business.waimai.helper.WmOrderIdParser;
import com.sankuai.erp.mcashier.business.waimai.presenter.DeliveryContract;
import com.sankuai.erp.mcashier.business.waimai.presenter.DeliveryPresenterImpl;
import com.sankuai.erp.mcashier.business.waimai.presenter.WaimaiOrderContract;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;

/**
 * Fragment for the to-deliver tab: self delivery, delivery done, agreeing to a refund and printing.
 */
public class WaimaiOrderTabDeliveryFragment extends WaimaiOrderTabBaseFragment {

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public WaimaiOrderContract.OrderPresenter createTypedPresenter() {
        return newPresenter();
    }

    public DeliveryContract.DeliveryPresenter newPresenter() {
        return new DeliveryPresenterImpl(this);
    }

    @Override
    public WaimaiOrderAdapter createAdapter() {
        // The adapter starts with no orders; showOrders fills it once the first page arrives.
        return new PendingOrderAdapter(getContext(), null);
    }

    /**
     * getPresenter() is the presenter createPresenter built, a DeliveryPresenter, so the cast
     * holds.
     */
    @Override
    public void onDeliverySelf(int position) {
        ((DeliveryContract.DeliveryPresenter) getPresenter()).startDelivery(getOrderAt(position));
    }

    @Override
    public void onDeliveryFinish(int position) {
        ((DeliveryContract.DeliveryPresenter) getPresenter()).finishDelivery(getOrderAt(position));
    }

    @Override
    public void onAgree(int position) {
        ((DeliveryContract.DeliveryPresenter) getPresenter()).refundOrder(getOrderAt(position));
    }

    @Override
    public void onPrint(int position) {
        super.onPrint(position);
        // -1 means no order id could be read from the order, and then nothing is loaded or
        // printed.
        long orderId = WmOrderIdParser.parseOrderId(getOrderAt(position));
        if (orderId == -1) {
            return;
        }
        ((DeliveryContract.DeliveryPresenter) getPresenter()).loadOrderDetail(orderId);
    }

    /**
     * 2 is WaimaiTabType.TAB_WAITING_DELIVERY, so a PageRefreshEvent of type 2 reloads this tab.
     */
    @Override
    public int getTabType() {
        return 2;
    }
}
