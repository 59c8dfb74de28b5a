/*
 * Pairs the callbacks a refund screen must implement with the presenter operations that drive
 * them. The presenter calls the refund or upload APIs or reads the local refund record, then
 * reports back through showRefundSuccess, showRefundError, showRefundResult or onUploadFailed.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.refund;

import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

/**
 * 退款协议
 *
 */
public interface RefundContract {

    interface View2 extends BaseView {
        /**
         * 显示退款成功界面
         *
         * @param ret {@link OrderDetailRetData}
         */
        void showRefundSuccess(OrderDetailRetData ret);

        /**
         * 显示本地保存的退款结果
         *
         * @param refundResult {@link RefundResult}
         */
        void showRefundResult(RefundResult refundResult);

        /**
         * 退款失败
         *
         * @param errorMsg 错误信息，可为 null
         */
        void showRefundError(String errorMsg);

        void onCompleteRefund();

        void onRefundReset();

        /**
         * 退款结果上报失败
         */
        void onUploadFailed();
    }

    /**
     * Typed to the view it drives, so a presenter can only attach a View2 subtype.
     */
    interface Presenter<V extends View2> extends MvpPresenter<V> {
        void refundWithType(int refundType, String refundReason);

        /**
         * When orderVersion differs from the cached record's version, the record is rewritten with
         * it.
         */
        void loadRefundResult(final long orderId, final int orderVersion);

        /**
         * 给订单系统申请退款
         */
        void applyRefund(long refundAmount, String refundReason, int refundType, int orderVersion, long orderId);

        /**
         * 申请退款
         */
        void submitRefund(RefundParams refundParams);

        /**
         * 上报退款结果，本地无记录时先按参数创建并保存
         */
        void refundAndUpload(RefundResult result, RefundParams refundParams);
    }

}
