package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;

/**
 * Completion page after a payment: tells the billing screens the order is paid (local broadcast
 * {@link #BROADCAST_PAYMENT_COMPLETE}), shows the paid amount, asks the server for the order
 * number and checkout time, then counts down to the next sale. Subclasses supply the bill and the
 * printing.
 */
public abstract class PaymentCompleteActivity extends BaseCompleteActivity {
    public static final String BROADCAST_PAYMENT_COMPLETE = "broadcast_payment_complete";
    public static final String BUNDLE_KEY_LOCAL_ID = "local_id";

    public abstract BillingDto getBillingDto();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingDto billingDto = getBillingDto();
        // Without a bill there is nothing to show or broadcast, so the page closes at once.
        if (billingDto == null) {
            finish();
            return;
        }
        // Receivers identify the paid bill by the BUNDLE_KEY_LOCAL_ID extra.
        Intent intent = new Intent(BROADCAST_PAYMENT_COMPLETE);
        intent.putExtra(BUNDLE_KEY_LOCAL_ID, billingDto.localId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The query runs after the broadcast, so the billing screens hear of the payment even if
        // the query fails.
        getPresenter().queryOrderInfo();
    }

    @Override
    public int getTitleResource() {
        return R.string.payrefund_payment_finish_payment;
    }

    @Override
    public int getPrintBtnResource() {
        return R.string.payrefund_payment_print_list;
    }

    @Override
    public int getPrintBtnLoadingResource() {
        return R.string.payrefund_payment_print_loading;
    }

    @Override
    public int getContinueResource() {
        return R.string.payrefund_payment_continue_payment;
    }

    @Override
    public int getMsgRes() {
        return R.string.payrefund_payment_pay_success;
    }

    @Override
    public long getAmount() {
        // A missing bill shows an amount of 0 instead of failing.
        return dataNotEmpty() ? getBillingDto().needPayAmount : 0L;
    }

    @Override
    public boolean secondLineButtonRight() {
        return true;
    }

    @Override
    public boolean dataNotEmpty() {
        return getBillingDto() != null;
    }

    @Override
    public long getOrderID() {
        BillingDto billingDto = getBillingDto();
        // 0 stands for "no order" when the bill is missing.
        return billingDto == null ? 0L : billingDto.orderId;
    }

    /**
     * The server's order number (for snack and receive orders, which have no table number),
     * checkout time and pay-type name go onto the bill that the tickets print.
     */
    @Override
    public void setOrderNoAndCheckOutTime(PaymentResult paymentResult) {
        BillingDto billingDto = getBillingDto();
        if (billingDto == null || paymentResult == null) {
            return;
        }
        // Only these two types take the server's order number. Other types keep their table number
        // in orderNoOrTableNo.
        if (billingDto.type == OrderBusinessTypeEnum.SNACK || billingDto.type == OrderBusinessTypeEnum.RECEIVE_MONEY) {
            billingDto.orderNoOrTableNo = paymentResult.getOrderNo();
        }
        // The group and the name are both looked up from the same pay value the server sent.
        billingDto.payType = PayTypeHelper.getInstance().findGroupByPayValue(paymentResult.getPayType());
        billingDto.payTypeName = PayTypeHelper.getInstance().getName(paymentResult.getPayType());
        billingDto.checkoutTime = paymentResult.getCheckoutTime();
    }

    /**
     * The payment ticket is offered when a cashier printer is set up, or for any order that is
     * not a snack order (it then goes to the kitchen printer when that is the only one).
     */
    @Override
    public boolean isNeedPrintCashier() {
        BillingDto billingDto = getBillingDto();
        // Example: no cashier printer and a snack order gives false. Any other order, or a missing
        // bill, gives true.
        return PrintManager.getInstance().getCashierPrinterStatus() != PrintDeviceManager.PrinterStatus.NONE
                || billingDto == null || billingDto.type != OrderBusinessTypeEnum.SNACK;
    }

    /**
     * Only snack orders send a kitchen ticket, and only when a kitchen printer is set up.
     */
    @Override
    public boolean isNeedPrintKitchen() {
        BillingDto billingDto = getBillingDto();
        // A missing bill gives false here, while isNeedPrintCashier gives true for it.
        return billingDto != null && billingDto.type == OrderBusinessTypeEnum.SNACK
                && PrintManager.getInstance().getKitchenPrinterStatus() != PrintDeviceManager.PrinterStatus.NONE;
    }
}
