// Stand-in for the POS cashier SDK: starts the external cashier app (explicit intent, for result) with the request as extras and reads its answer; there is no POS device here, so the app may be absent.
package com.sankuai.poscashier.erp;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;

import com.sankuai.poscashier.erp.model.PosPayMethod;
import com.sankuai.poscashier.erp.model.PosPayRequest;
import com.sankuai.poscashier.erp.model.PosRefundRequest;
import com.sankuai.poscashier.erp.model.PosResult;
import com.sankuai.poscashier.erp.result.PosRefundResponse;

public class PosCashierController {
    public static final String CASHIER_PACKAGE = "com.sankuai.poscashier";
    public static final String CASHIER_ACTIVITY = "com.sankuai.poscashier.activity.cashier.ErpCashierHomeActivity";
    public static final int REQUEST_PAY = 0x5051;
    public static final int REQUEST_REFUND = 0x5052;

    private final Activity activity;
    private final Object fragment;

    public PosCashierController(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PosCashierController(android.support.v4.app.Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public PosCashierController(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void startPosPay(PosPayRequest request) {
        pay(request);
    }

    public void pay(PosPayRequest request) {
        Intent intent = cashierIntent("pay");
        intent.putExtra("amount", request.getAmount());
        intent.putExtra("pay_method", request.getPayMethod());
        intent.putExtra("order_type", request.getOrderType());
        intent.putExtra("bank_card", request.isBankCard());
        intent.putExtra("erp_order_id", request.getOrderId());
        intent.putExtra("trade_no", request.getTradeNo());
        intent.putExtra("auto_pay", request.isAutoPay());
        start(intent, REQUEST_PAY);
    }

    public void startPayment(PosRefundRequest request) {
        Intent intent = cashierIntent("refund");
        intent.putExtra("amount", request.getAmount());
        intent.putExtra("pay_method", request.getPayMethod());
        intent.putExtra("trade_no", request.getTradeNo());
        intent.putExtra("batch_no", request.getBatchNo());
        start(intent, REQUEST_REFUND);
    }

    /**
     * The cashier app's answer: RESULT_OK is done (-1) with trace_no / batch_no / pay_method,
     * RESULT_CANCELED cancelled (-3), anything else failed (-2) with "reason".
     *
     * @return null when the result is not one of this controller's requests
     */
    public PosResult handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PAY && requestCode != REQUEST_REFUND) {
            return null;
        }
        int code = resultCode == Activity.RESULT_OK ? -1 : resultCode == Activity.RESULT_CANCELED ? -3 : -2;
        String message = data == null ? null : data.getStringExtra("reason");
        if (requestCode == REQUEST_REFUND) {
            return new PosRefundResponse(code, message);
        }
        int payMethod = data == null ? 0 : data.getIntExtra("pay_method", 0);
        String tradeNo = data == null ? null : data.getStringExtra("trace_no");
        String batchNo = data == null ? null : data.getStringExtra("batch_no");
        return new PosPayMethod(code, message, payMethod, tradeNo, batchNo);
    }

    private static Intent cashierIntent(String action) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(CASHIER_PACKAGE, CASHIER_ACTIVITY));
        intent.putExtra("action", action);
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        if (fragment instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) fragment).startActivityForResult(intent, requestCode);
        } else if (fragment instanceof Fragment) {
            ((Fragment) fragment).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
