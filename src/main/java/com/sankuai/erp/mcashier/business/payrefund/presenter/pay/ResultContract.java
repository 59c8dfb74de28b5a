/*
 * Declares the view and presenter pair for the payment result screen. The presenter fetches order
 * details using the view's order ID and shows the order number and checkout time. It also drives a
 * countdown on the continue-payment button that ends in an automatic jump.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.pay;

import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

public interface ResultContract
{
    interface ResultView extends MvpView
    {
        /**
         * 获取订单ID
         */
        long getOrderID();

        /**
         * 刷新倒计时
         *
         * @param value 倒计时数值
         */
        void refreshJumpButton(String value);

        /**
         * 倒计时结束，执行自动跳转
         */
        void executeAutoJump();

        /**
         * 显示订单号和结账时间
         *
         * @param payment 支付结果
         */
        void setOrderNoAndCheckOutTime(PaymentResult payment);
    }

    /**
     * In PaymentResultPresenter, queryOrderInfo starts the countdown itself whatever the outcome
     * of the query.
     */
    interface ResultPresenter extends MvpPresenter<ResultView>
    {
        /**
         * 查询订单信息
         */
        void queryOrderInfo();

        /**
         * 启动继续支付按钮倒计时
         */
        void startCountdown();

        /**
         * 停止继续支付按钮倒计时
         */
        void stopCountdown();
    }
}
