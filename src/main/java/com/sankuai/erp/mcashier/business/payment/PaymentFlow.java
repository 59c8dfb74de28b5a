/*
 * Drives checkout for one order from an Activity. create builds the flow and setOrderInfo stores
 * the PayBean and OrderType. Then pay, payDefault or payWithOptions check the amount and either
 * route straight to a payment screen or show a PaymentSelectDialog. The flow registers itself as
 * the dialog's listener, so a choice comes back through startPayment, which picks the screen by
 * payment type and device kind. Every screen opens through Router with the same request code, and
 * payDialog holds at most one dialog at a time.
 */
package com.sankuai.erp.mcashier.business.payment;

import android.app.Activity;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.api.PaymentType;
import com.sankuai.erp.mcashier.business.payment.listener.OnPaymentSelectedListener;
import com.sankuai.erp.mcashier.business.payment.widget.PaymentSelectDialog;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.DialogUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 支付流程逻辑
 */

public final class PaymentFlow implements OnPaymentSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private PaymentSelectDialog payDialog;
    /**
     * Passed on only to the POS result screen, and nothing checks it for null.
     */
    private OrderType orderType;
    /**
     * Set only by setOrderInfo; pay and payWithOptions stop with a toast while it is null.
     */
    private PayBean payBean;

    public PaymentFlow(Activity activity) {
        // When a patch handles the call, the constructor returns early and activity stays unset.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "705a4bb3b1a90df4f858ca9d7789ba1a", 6917529027641081856L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "705a4bb3b1a90df4f858ca9d7789ba1a", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
    }

    /**
     * Static factory that matches the constructor, so calls can chain as
     * create(activity).setOrderInfo(bean, type).pay(type).
     */
    public static PaymentFlow create(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "329664d7385cd1ab7d8b18f0cc9f6b31", 4611686018427387904L, new Class[]{Activity.class}, PaymentFlow.class)) {
            return (PaymentFlow) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "329664d7385cd1ab7d8b18f0cc9f6b31", new Class[]{Activity.class}, PaymentFlow.class);
        }
        return new PaymentFlow(activity);
    }

    private void showDialog(OnPaymentSelectedListener onPaymentSelectedListener) {
        if (PatchProxy.isSupport(new Object[]{onPaymentSelectedListener}, this, changeQuickRedirect, false, "87b1fe4fc2f96f1efe3da4ca35f33729", 4611686018427387904L, new Class[]{OnPaymentSelectedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onPaymentSelectedListener}, this, changeQuickRedirect, false, "87b1fe4fc2f96f1efe3da4ca35f33729", new Class[]{OnPaymentSelectedListener.class}, Void.TYPE);
            return;
        }
        // Dismissing first means a repeated call replaces the selector instead of stacking a
        // second one; the old dialog object is dropped when payDialog is reassigned.
        dismissDialog();
        payDialog = new PaymentSelectDialog(activity);
        payDialog.setOnPaymentSelectedListener(onPaymentSelectedListener);
        DialogUtil.show(payDialog);
    }

    private void showDialogWithTypes(OnPaymentSelectedListener onPaymentSelectedListener, List<Integer> paymentTypes) {
        if (PatchProxy.isSupport(new Object[]{onPaymentSelectedListener, paymentTypes}, this, changeQuickRedirect, false, "1555df158d99b93e2e348488c3146491", 4611686018427387904L, new Class[]{OnPaymentSelectedListener.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onPaymentSelectedListener, paymentTypes}, this, changeQuickRedirect, false, "1555df158d99b93e2e348488c3146491", new Class[]{OnPaymentSelectedListener.class, List.class}, Void.TYPE);
            return;
        }
        dismissDialog();
        // Same as showDialog, except the dialog is built from the given list of payment type
        // codes.
        payDialog = new PaymentSelectDialog(activity, paymentTypes);
        payDialog.setOnPaymentSelectedListener(onPaymentSelectedListener);
        DialogUtil.show(payDialog);
    }

    private void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb34b05d71612fee1fa33aa4ebc1888b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb34b05d71612fee1fa33aa4ebc1888b", new Class[0], Void.TYPE);
            return;
        }
        // A null dialog, or one that is already hidden, is left alone.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    private void startPosResult(PaymentType paymentType) {
        if (PatchProxy.isSupport(new Object[]{paymentType}, this, changeQuickRedirect, false, "7c4942f1bff30c8de6605a268fc94667", 4611686018427387904L, new Class[]{PaymentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentType}, this, changeQuickRedirect, false, "7c4942f1bff30c8de6605a268fc94667", new Class[]{PaymentType.class}, Void.TYPE);
            return;
        }
        // Opens the local result screen with the bean, the order type and the PayType mapped from
        // the chosen method.
        Router.build("/payment/PaymentPosResultActivity")
                .with("bundle_pay_bean", payBean)
                .with("bundle_order_type", orderType)
                .with("bundle_pay_type", toPayType(paymentType))
                .requestCode(49374)
                .go(activity);
    }

    private PayType toPayType(PaymentType paymentType) {
        if (PatchProxy.isSupport(new Object[]{paymentType}, this, changeQuickRedirect, false, "eaa8a443a1777168d7d7a59b1395fa55", 4611686018427387904L, new Class[]{PaymentType.class}, PayType.class)) {
            return (PayType) PatchProxy.accessDispatch(new Object[]{paymentType}, this, changeQuickRedirect, false, "eaa8a443a1777168d7d7a59b1395fa55", new Class[]{PaymentType.class}, PayType.class);
        }
        // Only AliPay, WeChat, Scan and BankCard get their own PayType; any other value, QrCode
        // and Cash included, maps to PayType.Cash. In this class it is reached only from
        // startPosResult, with one of those four.
        switch (paymentType) {
            case AliPay:
                return PayType.AliPay;
            case WeChat:
                return PayType.WeChat;
            case Scan:
                return PayType.Scan;
            case BankCard:
                return PayType.BankCard;
            default:
                return PayType.Cash;
        }
    }

    /**
     * Stores the order without any checks and returns this for chaining. It must run before pay,
     * because pay reads payBean.
     */
    public PaymentFlow setOrderInfo(PayBean payBean, OrderType orderType) {
        this.payBean = payBean;
        this.orderType = orderType;
        return this;
    }

    public void payDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "deb66e3561e1e4bbb4aafd3d42895b84", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "deb66e3561e1e4bbb4aafd3d42895b84", new Class[0], Void.TYPE);
        } else {
            // Passing null makes pay show the selector dialog instead of routing straight to a
            // screen.
            pay((PaymentType) null);
        }
    }

    public void pay(PaymentType paymentType) {
        if (PatchProxy.isSupport(new Object[]{paymentType}, this, changeQuickRedirect, false, "c09c18b5267e864eb46f17d2a80f672e", 4611686018427387904L, new Class[]{PaymentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentType}, this, changeQuickRedirect, false, "c09c18b5267e864eb46f17d2a80f672e", new Class[]{PaymentType.class}, Void.TYPE);
            return;
        }
        // 检查数据
        if (null == payBean || payBean.needPayAmount < 0) {
            Toast.makeText(activity, R.string.business_payment_order_exception, Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查价格
        if (payBean.needPayAmount > AmountUtils.yuanToFen(9.99999999E06)) {
            Toast.makeText(activity, R.string.business_payment_amount_too_large, Toast.LENGTH_SHORT).show();
            return;
        }

        // A given type skips the dialog and goes straight to startPayment, with both checks
        // already passed.
        if (null != paymentType) {
            // 直接支付
            startPayment(paymentType);
        } else {
            // 显示对话框选择支付方式
            showDialog(this);
        }
    }

    /**
     * Runs the same two checks as pay, but always shows the dialog, limited to the given payment
     * type codes; it has no direct-payment path.
     */
    public void payWithOptions(List<Integer> paymentTypes) {
        if (PatchProxy.isSupport(new Object[]{paymentTypes}, this, changeQuickRedirect, false, "bbc2f99dc2311444fcba806627f60e15", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentTypes}, this, changeQuickRedirect, false, "bbc2f99dc2311444fcba806627f60e15", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // 检查数据
        if (null == payBean || payBean.needPayAmount < 0) {
            Toast.makeText(activity, R.string.business_payment_order_exception, Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查价格
        if (payBean.needPayAmount > AmountUtils.yuanToFen(9.99999999E06)) {
            Toast.makeText(activity, R.string.business_payment_amount_too_large, Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示对话框选择支付方式
        showDialogWithTypes(this, paymentTypes);
    }

    /**
     * Serves as the selector dialog's callback and as the direct path from pay. It does not check
     * payBean, so a direct call made before setOrderInfo sends a null bean. paymentType must not
     * be null, because switching on a null enum throws NullPointerException.
     */
    @Override
    public void startPayment(PaymentType paymentType) {
        if (PatchProxy.isSupport(new Object[]{paymentType}, this, changeQuickRedirect, false, "1aad427eee50bc91e35e86a786a1f6be", 4611686018427387904L, new Class[]{PaymentType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paymentType}, this, changeQuickRedirect, false, "1aad427eee50bc91e35e86a786a1f6be", new Class[]{PaymentType.class}, Void.TYPE);
            return;
        }
        switch (paymentType) {
            case Cash:
                // 现金支付
                Router.build("/payment/PaymentCashActivity")
                        .with("bundle_pay_bean", payBean)
                        .requestCode(49374)
                        .go(activity);
                break;
            case QrCode:
                // 二维码支付
                Router.build("/payment/PaymentQrcodeActivity")
                        .with("bundle_pay_bean", payBean)
                        .requestCode(49374)
                        .go(activity);
                break;
            case AliPay:
            case WeChat:
            case Scan:
                // POS环境跳转本地结果页
                if (DeviceType.Detector.isPosDevice()) {
                    startPosResult(paymentType);
                } else {
                    Router.build("/payment/PaymentScannerActivity")
                            .with("bundle_pay_bean", payBean)
                            .requestCode(49374)
                            .go(activity);
                }
                break;
            case BankCard:
                // Bank card payment always goes to the result screen, whatever the device.
                startPosResult(paymentType);
                break;
            // Any other PaymentType value opens no screen and returns without effect.
            default:
                break;
        }
    }

    /**
     * Serializable so it can travel as the "bundle_pay_bean" extra to each payment screen.
     */
    public static class PayBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 订单id
         */
        public long orderId;
        /**
         * 需支付金额
         */
        public long needPayAmount;
        /**
         * 订单版本
         */
        public int orderVersion;
    }
}
