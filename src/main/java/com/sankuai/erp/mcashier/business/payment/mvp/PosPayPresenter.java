package com.sankuai.erp.mcashier.business.payment.mvp;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.MerchantType;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentCalls;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Finishes an order the POS cashier app was paid for: POST finished with the POS trade and batch
 * numbers, as the POS merchant.
 */
public class PosPayPresenter<V extends PayFragmentContract.View> extends BasePresenter<V> implements PayFragmentContract.Presenter<V> {

    @Override
    public void completePay(PaymentFlow.PayBean payBean, String tradeNo, String batchNo, int payMethod) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", finishedTypeOf(payMethod));
        // The amount sent is the order's needPayAmount, not an amount the cashier app reports.
        params.put("payed", payBean.needPayAmount);
        params.put("orderVersion", payBean.orderVersion);
        params.put("tradeNo", tradeNo);
        params.put("batchNo", batchNo);
        params.put("merchantType", MerchantType.MERCHANT_TYPE_POS.getValue());
        // The result may be null when the server answers that the order is already paid.
        addSubscription(PaymentCalls.finished(payBean.orderId, params, new PaymentCalls.Outcome() {
            @Override
            public void paid(PaymentResult result) {
                getView().showPayResult(result);
            }

            @Override
            public void failed(String message) {
                // The server's message is dropped; every failure shows the same dialog.
                getView().showErrorDialog(R.string.business_payment_payment_failed);
            }
        }));
    }

    /** The POS cashier's pay method (PayType.getPosValue numbers) as the finished type. */
    static int finishedTypeOf(int posPayMethod) {
        if (posPayMethod == PayType.getPosValue(PayType.WeChat)) {
            return OrderFinishedPayType.WeChat.getValue();
        }
        if (posPayMethod == PayType.getPosValue(PayType.AliPay)) {
            return OrderFinishedPayType.AliPay.getValue();
        }
        return OrderFinishedPayType.BankCard.getValue();
    }
}
