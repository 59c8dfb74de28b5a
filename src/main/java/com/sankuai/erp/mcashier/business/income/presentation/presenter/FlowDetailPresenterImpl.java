/*
 * Presents a payment flow detail screen. loadFlowDetail asks the shared income source for one flow
 * and maps the three callback outcomes onto view states. The open methods build router requests to
 * the order, refund, refund-detail and receipt screens from the given ids or from a loaded flow.
 * The activity lifecycle provider is held weakly and handed to the source on each load, and
 * unsubscribe releases the shared source after the base teardown.
 */
package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.business.income.source.IncomeDataSource;
import com.sankuai.erp.mcashier.business.income.source.SharedIncomeSource;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;

public class FlowDetailPresenterImpl extends BasePresenter<FlowDetailContract.FlowDetailView> implements FlowDetailContract.FlowDetailPresenter {

    /**
     * Held weakly so the presenter does not keep the activity reachable; viewRef.get() returns
     * null once the activity is collected, and that value is passed to the source unchanged.
     */
    private WeakReference<LifecycleProvider<ActivityEvent>> viewRef;

    private SharedIncomeSource incomeSource;

    public FlowDetailPresenterImpl(LifecycleProvider<ActivityEvent> view) {
        viewRef = new WeakReference<>(view);
        incomeSource = SharedIncomeSource.getInstance();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        incomeSource.release();
    }


    @Override
    public void loadFlowDetail(Long orderId, Long paymentId) {
        getView().showLoading();
        incomeSource.loadFlowDetail(viewRef.get(), orderId, paymentId, new IncomeDataSource.DataCallback<FlowDetailVO>() {
            @Override
            public void onSuccess(FlowDetailVO data) {
                getView().hideLoading();
                getView().showContent(data);
            }

            // Only the success branch calls hideLoading; error switches to the error state, and
            // failure shows the empty state and toasts the message.
            @Override
            public void onError() {
                getView().showError();
            }

            @Override
            public void onFailure(String message) {
                getView().showEmpty();
                getView().showToast(message);
            }
        });
    }

    @Override
    public void openOrderDetail(Long orderId) {
        Router.build("/order/detail/base").with("order_id_long", orderId).go(ResourceUtils.getContext());
    }

    @Override
    public void openRefund(FlowDetailVO flowDetailVO) {
        // Copies the loaded flow's order id, payment method, amount, order version, trade number,
        // batch number and merchant type into the refund parameters, so the requested refund
        // equals the whole flow amount.
        RefundParams params = new RefundParams();
        params.orderId = flowDetailVO.getOrderId();
        params.payMethod = flowDetailVO.getPaymentMethod();
        params.refundAmount = flowDetailVO.getAmount();
        params.orderVersion = flowDetailVO.getOrderVersion();
        params.tradeNo = flowDetailVO.getTradeNo();
        params.batchNo = flowDetailVO.getBatchNo();
        params.merchantType = flowDetailVO.getMerchantType();
        Router.build("/refund/main")
            .with("refund_params", params).go(ResourceUtils.getContext());
    }

    @Override
    public void openRefundDetail(Long orderId, Long paymentId) {
        Router.build("/income/flow/refund/detail").with("orderId", orderId).with("paymentId", paymentId)
            .go(ResourceUtils.getContext());
    }

    @Override
    public void openReceiptDetail(Long orderId, Long paymentId) {
        // Unlike the other routes, this one uses a full scheme URI and passes the ids as strings,
        // so both ids must be non-null.
        Router.build("mcashier://erp.mcashier/income/flow/receipt/detail")
            .with("orderId", orderId.toString()).with("paymentId", paymentId.toString())
            .go(ResourceUtils.getContext());
    }

}
