/*
 * Checks an order's payable amount, lets the cashier pick a payment type (or takes one given),
 * records it on the PayBean and routes it to the matching flow. Alipay, WeChat and scan go to the
 * subclass's submitPayment. Cash, QR code, QR mark and definition-type-2 groups open a routed
 * screen carrying the PayBean. Bank card goes to an overridable hook. Callers set the bean (and
 * optionally a next listener) through the chaining setters before selectPayType or startPayment,
 * and every method except the setters and the hook first returns early if PatchProxy dispatches
 * the call elsewhere.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dialog.PayTypeDialog;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;

public abstract class PaymentRefundHandler implements PaymentTypeListener {

    /**
     * Shared by all instances; while PatchProxy.isSupport returns true for a method, the call goes
     * to accessDispatch and the body below it is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Told about each chosen type before this handler acts on it; may stay null.
     */
    protected PaymentTypeListener nextListener;

    /**
     * Must be set before a pay type is handled, because onPaymentTypeClick writes payType into it
     * without a null check.
     */
    protected PayBean payBean;

    protected BaseActivity activity;
    /**
     * Holds at most one pay-type dialog; replaced each time showRefundDialog runs.
     */
    private PayTypeDialog refundDialog;

    public PaymentRefundHandler(BaseActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "5d32d072813cd64700af711aa7d2f231", 6917529027641081856L, new Class[]{BaseActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "5d32d072813cd64700af711aa7d2f231", new Class[]{BaseActivity.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
    }

    public PaymentRefundHandler setPayBean(PayBean payBean) {
        this.payBean = payBean;
        return this;
    }

    public PaymentRefundHandler setNextListener(PaymentTypeListener nextListener) {
        this.nextListener = nextListener;
        return this;
    }

    /**
     * 选择支付方式
     * @param payTypeGroup 为null时显示支付方式选择dialog
     *                     不为null时直接开始对应支付方式链接流程
     */
    public void selectPayType(McashierPayTypeGroup payTypeGroup) {
        if (PatchProxy.isSupport(new Object[]{payTypeGroup}, this, quickRedirect, false, "3b7a090491eca3ad561cb06a39e5a08f", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payTypeGroup}, this, quickRedirect, false, "3b7a090491eca3ad561cb06a39e5a08f", new Class[]{McashierPayTypeGroup.class}, Void.TYPE);
            return;
        }
        // A null bean or a negative amount is rejected, while zero passes. For example,
        // needPayAmount -1 shows the order-exception toast and nothing else happens.
        if (payBean == null || payBean.needPayAmount < 0) {
            Toast.makeText(activity, R.string.payrefund_payment_order_exception, Toast.LENGTH_SHORT).show();
        } else if (payBean.needPayAmount > AmountUtils.yuanToFen(9999999.99)) {
            Toast.makeText(activity, R.string.payrefund_payment_amount_too_large, Toast.LENGTH_SHORT).show();
        } else {
            // A given group skips the dialog and follows the same path a dialog pick would, since
            // the dialog's listener is this handler.
            if (payTypeGroup != null) {
                onPaymentTypeClick(payTypeGroup);
            } else {
                showRefundDialog(this);
            }
        }
    }

    public void startPayment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5f7fe3b5657fc2efa243a2b792d9e731", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5f7fe3b5657fc2efa243a2b792d9e731", new Class[0], Void.TYPE);
            return;
        }
        // Same two checks as selectPayType, but this entry point always opens the dialog.
        if (payBean == null || payBean.needPayAmount < 0) {
            Toast.makeText(activity, R.string.payrefund_payment_order_exception, Toast.LENGTH_SHORT).show();
        } else if (payBean.needPayAmount > AmountUtils.yuanToFen(9999999.99)) {
            Toast.makeText(activity, R.string.payrefund_payment_amount_too_large, Toast.LENGTH_SHORT).show();
        } else {
            showRefundDialog(this);
        }
    }

    public abstract void submitPayment();

    @Override
    public void onPaymentTypeClick(McashierPayTypeGroup payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, quickRedirect, false, "0bfd26638d1e03aefad328f2fc4e8827", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, quickRedirect, false, "0bfd26638d1e03aefad328f2fc4e8827", new Class[]{McashierPayTypeGroup.class}, Void.TYPE);
            return;
        }

        // The next listener hears of the choice before payBean.payType is set, so it sees the
        // previous type on the bean.
        if (nextListener != null) {
            nextListener.onPaymentTypeClick(payType);
        }

        payBean.payType = payType;
        // Codes are compared one by one, so the built-in groups win over the definition-type check
        // further down.
        if (McashierPayTypeGroup.ALIPAY.getCode() == payType.getCode()) {
            submitPayment();
        } else if (McashierPayTypeGroup.WECHAT.getCode() == payType.getCode()) {
            submitPayment();
        } else if (McashierPayTypeGroup.SCAN.getCode() == payType.getCode()) {
            submitPayment();
        } else if (McashierPayTypeGroup.CASH.getCode() == payType.getCode()) {
            // The cash, QR code and QR mark screens, plus the type-2 case, are launched with the
            // same request code, and each passes payBean under "EXTRA_PAY_BEAN".
            Router.build("/payment/PaymentCashActivity")
                    .with("EXTRA_PAY_BEAN", payBean)
                    .requestCode(49374)
                    .go(activity);
        } else if (McashierPayTypeGroup.QR_CODE.getCode() == payType.getCode()) {
            Router.build("/payment/PaymentQrcodeActivity")
                    .with("EXTRA_PAY_BEAN", payBean)
                    .requestCode(49374)
                    .go(activity);
        } else if (McashierPayTypeGroup.QR_CODE_MARK.getCode() == payType.getCode()) {
            Router.build("/payment/PaymentQrcodeMarkActivity")
                    .with("EXTRA_PAY_BEAN", payBean)
                    .requestCode(49374)
                    .go(activity);
        } else if (McashierPayTypeGroup.BANK_CARK.getCode() == payType.getCode()) {
            onBankCardSelected();
        } else if (payType.getDefinitionType() == 2) {
            Router.build("/payment/PaymentQrcodeMarkActivity")
                    .with("EXTRA_PAY_BEAN", payBean)
                    .requestCode(49374)
                    .go(activity);
        } else {
            // Any other type is logged with its code and name, shown as a failed payment, and ends
            // the hosting activity.
            LogUtils2.info("onPaymentTypeClick（）McashierPayType错误：" + payType.getCode() + "," + payType.getName());
            Toast.makeText(activity, R.string.payrefund_payment_pay_failed, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * Does nothing by default; subclasses override it to take the bank-card flow.
     */
    public void onBankCardSelected() {

    }

    private void showRefundDialog(PaymentTypeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "42e780f6e021b30071cc258f3ea4d004", 4611686018427387904L, new Class[]{PaymentTypeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "42e780f6e021b30071cc258f3ea4d004", new Class[]{PaymentTypeListener.class}, Void.TYPE);
            return;
        }
        // Closes an open dialog first so two pay-type dialogs never stack when this runs again.
        dismissDialog();
        refundDialog = new PayTypeDialog(activity, payBean);
        // Both callers pass this handler, so a pick made in the dialog comes back to
        // onPaymentTypeClick.
        refundDialog.setListener(listener);
        DialogUtils.showDialog(refundDialog);
    }

    private void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1d5bf212671adf610c748462dbc3ed5b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1d5bf212671adf610c748462dbc3ed5b", new Class[0], Void.TYPE);
            return;
        }
        // Skips dismiss when no dialog was ever made or it is already closed.
        if (refundDialog != null && refundDialog.isShowing()) {
            refundDialog.dismiss();
        }
    }
}
