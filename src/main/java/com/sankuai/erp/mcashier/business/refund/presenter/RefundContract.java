package com.sankuai.erp.mcashier.business.refund.presenter;

import com.sankuai.erp.mcashier.business.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * Refund screen: refund through the server, or report a refund the POS cashier made.
 */
public interface RefundContract {
    interface View extends MvpView {
        void showRefundErrorTips(String message);

        /** The POS refund result is kept (database) until it has reached the server. */
        void onGetPosRefundResultSuccess(RefundResult refundResult);

        void goRefundCompletePage(OrderDetailRetData data);

        void statisticUploadRefundResultFailure();
    }

    interface Presenter extends MvpPresenter<View> {
        /** Fetches the order's latest detail, so the refund goes with its current version. */
        void loadOrderDetail(long orderId, int orderVersion);

        void submitRefund(long amount, String reason, int refundWay, int orderVersion, long orderId);

        /** Keeps a refund the POS cashier made, for upload. */
        void uploadRefundResult(RefundResult refundResult);

        /** Sends a kept POS refund to the server, trying again retry more times. */
        void uploadRefund(int retry, String reason, RefundResult refundResult);
    }
}
