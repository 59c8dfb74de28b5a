package com.sankuai.erp.mcashier.business.payment.activity;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentCompleteContract;

/**
 * Result page of the payment screens: the shared completion page (texts, printing, printer tip,
 * countdown), with this module's payment result and presenter.
 */
public abstract class BaseCompleteActivity extends com.sankuai.erp.mcashier.business.payrefund.activity.BaseCompleteActivity {

    @Override
    public PaymentCompleteContract.Presenter getPresenter() {
        // Throws ClassCastException unless the presenter set up is a
        // PaymentCompleteContract.Presenter.
        return (PaymentCompleteContract.Presenter) super.getPresenter();
    }

    @Override
    public int getMsgRes() {
        return R.string.business_payment_pay_success;
    }

    /** The order number, checkout time and pay type the server answered with; nothing by default. */
    public void setOrderNoAndCheckOutTime(PaymentResult paymentResult) {
    }

    @Override
    public void setOrderNoAndCheckOutTime(com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult payment) {
        if (payment == null) {
            return;
        }
        PaymentResult result = new PaymentResult();
        result.setOrderNo(payment.getOrderNo());
        result.setTradeNo(payment.getTradeNo());
        result.setpTradeNo(payment.getpTradeNo());
        result.setPayType(payment.getPayType());
        result.setPayStatus(payment.getPayStatus());
        result.setNeedPayAmount(payment.getNeedPayAmount());
        result.setCheckoutTime(payment.getCheckoutTime());
        result.setChangeOddment(payment.getChangeOddment());
        // The static type picks the overload above that subclasses override, not this method
        // again.
        setOrderNoAndCheckOutTime(result);
    }
}
