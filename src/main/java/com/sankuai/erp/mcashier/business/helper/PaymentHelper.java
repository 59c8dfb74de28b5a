package com.sankuai.erp.mcashier.business.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.sankuai.erp.mcashier.business.payment.MerchantType;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.poscashier.erp.PosCashierController;
import com.sankuai.poscashier.erp.model.PosRefundRequest;

/**
 * POS cashier helpers of the payment and refund screens: the controller that talks to the cashier
 * app, which pays and refunds it may take, and the refund request it gets.
 */
public final class PaymentHelper {
    private PaymentHelper() {
    }

    public static PosCashierController createPosCashierController(Activity activity) {
        return new PosCashierController(activity);
    }

    public static PosCashierController createPosCashierController(Fragment fragment) {
        return new PosCashierController(fragment);
    }

    /**
     * Same as createPosCashierController(Fragment).
     */
    public static PosCashierController createController(Fragment fragment) {
        return new PosCashierController(fragment);
    }

    /**
     * The POS merchant pays through the bank-card way, so it is off when the cashier has not
     * opened that way; the cashier merchant is never off here.
     */
    public static boolean isMerchantPayDisabled(int merchantType) {
        // Only the POS merchant is checked. Every other merchant type, including unknown values,
        // is reported as enabled.
        if (merchantType != MerchantType.MERCHANT_TYPE_POS.getValue()) {
            return false;
        }
        return !PayTypeHelper.getInstance().isGroupEnabled(McashierPayTypeGroup.BANK_CARK);
    }

    /**
     * A pay type is off when its pay-type group is off.
     */
    public static boolean isPayTypeDisabled(int payType) {
        // Any pay type not matched below, including unknown values, is gated by the CASH group.
        McashierPayTypeGroup group;
        if (payType == PayType.BankCard.getValue()) {
            group = McashierPayTypeGroup.BANK_CARK;
        } else if (payType == PayType.WeChat.getValue()) {
            group = McashierPayTypeGroup.WECHAT;
        } else if (payType == PayType.AliPay.getValue()) {
            group = McashierPayTypeGroup.ALIPAY;
        } else if (payType == PayType.Scan.getValue()) {
            group = McashierPayTypeGroup.SCAN;
        } else {
            group = McashierPayTypeGroup.CASH;
        }
        return !PayTypeHelper.getInstance().isGroupEnabled(group);
    }

    /**
     * The POS cashier refunds only what it took: payments of any other merchant it does not
     * support.
     */
    public static boolean isMerchantUnsupported(int merchantType) {
        // True for every value other than POS, unknown ones included.
        return merchantType != MerchantType.MERCHANT_TYPE_POS.getValue();
    }

    public static boolean isBankPayMethod(int payMethod) {
        // Compares against the order pay enum, not the PayType values used by isPayTypeDisabled().
        return payMethod == OrderPayEnum.BANK_CARD.getValue();
    }

    public static PosRefundRequest buildRefundRequest(long amount, int payMethod, String tradeNo) {
        // Builds the request without a batch number, passing null.
        return new PosRefundRequest(amount, payMethod, tradeNo, null);
    }

    public static PosRefundRequest buildRefundRequest(long amount, int payMethod, String tradeNo, String batchNo) {
        return new PosRefundRequest(amount, payMethod, tradeNo, batchNo);
    }
}
