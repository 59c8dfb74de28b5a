/*
 * Requests a trade number from SmartPayPresenter, then asks the POS cashier to pay the order under
 * it. On first creation initData asks the presenter for a trade number by order id. startPay is
 * the view callback that receives it, builds a PosPayRequest, sends it through the controller and
 * saves it in PaymentCenter. The trade number lives in one field that onSaveInstanceState writes
 * out and initData restores. getTradeNo returns it, and cancelPayment uses it to clear the saved
 * request.
 */
package com.sankuai.erp.mcashier.business.payment.fragment;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.helper.PaymentHelper;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.PaymentLogger;
import com.sankuai.erp.mcashier.business.payment.PosOrderType;
import com.sankuai.erp.mcashier.business.payment.PosPayType;
import com.sankuai.erp.mcashier.business.payment.PaymentCenter;
import com.sankuai.erp.mcashier.business.payment.mvp.SmartPayContract;
import com.sankuai.erp.mcashier.business.payment.mvp.SmartPayPresenter;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.DeviceInfoUtils;
import com.sankuai.erp.mcashier.platform.util.LogUtils;
import com.sankuai.poscashier.erp.model.PosPayRequest;
import com.sankuai.poscashier.erp.model.PosPayMethod;
import com.sankuai.poscashier.erp.PosCashierController;

public class SmartPayPlatformPayFragment extends PosCashierPayFragment implements SmartPayContract.View {
    /**
     * Kept apart from the base class's redirect field, so the patch checks for this class and the
     * base class are looked up independently.
     */
    public static ChangeQuickRedirect patchRedirect2;
    /**
     * Null until startPay receives a trade number or initData restores one from saved state.
     */
    private String tradeNo;

    public SmartPayPlatformPayFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "b78ed58463b5e28e348568b407423cee", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "b78ed58463b5e28e348568b407423cee", new Class[0], Void.TYPE);
        }
    }

    /**
     * Puts the three values under the keys that the base onCreate reads back, so creating the
     * fragment any other way leaves them unset.
     */
    public static SmartPayPlatformPayFragment newInstance(PaymentFlow.PayBean payBean, PayType payType, OrderType orderType) {
        if (PatchProxy.isSupport(new Object[]{payBean, payType, orderType}, null, patchRedirect2, true, "ad5af9356c50d734f8a04232f97a4f8b", 4611686018427387904L, new Class[]{PaymentFlow.PayBean.class, PayType.class, OrderType.class}, SmartPayPlatformPayFragment.class)) {
            return (SmartPayPlatformPayFragment) PatchProxy.accessDispatch(new Object[]{payBean, payType, orderType}, null, patchRedirect2, true, "ad5af9356c50d734f8a04232f97a4f8b", new Class[]{PaymentFlow.PayBean.class, PayType.class, OrderType.class}, SmartPayPlatformPayFragment.class);
        }
        SmartPayPlatformPayFragment smartPayPlatformPayFragment = new SmartPayPlatformPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_pay_bean", payBean);
        bundle.putSerializable("bundle_pay_type", payType);
        bundle.putSerializable("bundle_order_type", orderType);
        smartPayPlatformPayFragment.setArguments(bundle);
        return smartPayPlatformPayFragment;
    }

    @Override
    public String getTradeNo(PosPayMethod posPayMethod) {
        // The cashier's result is ignored; the trade number sent with the request is reported
        // instead.
        return this.tradeNo;
    }

    @Override
    public void initData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect2, false, "604d144b0a920dabc54faa58a059d06f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect2, false, "604d144b0a920dabc54faa58a059d06f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // A non-null bundle means the fragment is being recreated, so the saved trade number is
        // reused and no new one is requested.
        if (bundle != null) {
            this.tradeNo = bundle.getString("STATE_KEY_TRADE_NO");
        } else {
            ((SmartPayContract.Presenter) getPresenter()).requestTradeNo(this.payBean.orderId);
        }
    }

    @Override
    public void startPay(String newTradeNo) {
        // Starts true and is cleared below for every pay type other than BankCard.
        boolean isBankCard = true;
        if (PatchProxy.isSupport(new Object[]{newTradeNo}, this, patchRedirect2, false, "96b31197486c6145703c25f721249324", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newTradeNo}, this, patchRedirect2, false, "96b31197486c6145703c25f721249324", new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // Stored before the request is built, so cancelPayment and getTradeNo see this number
            // even if building or sending the request throws.
            this.tradeNo = newTradeNo;
            PosPayRequest posPayRequest = new PosPayRequest();
            posPayRequest.setAmount(this.payBean.needPayAmount);
            posPayRequest.setPayMethod(PosPayType.getPosPayType(this.payType));
            // Both the pay type and the order type are mapped to the cashier's own codes before
            // sending.
            posPayRequest.setOrderType(PosOrderType.getPosOrderType(this.orderType));
            if (PayType.BankCard != this.payType) {
                isBankCard = false;
            }
            posPayRequest.setBankCard(isBankCard);
            posPayRequest.setTradeNo(this.tradeNo);
            // Auto-pay is always turned off here.
            posPayRequest.setAutoPay(false);
            getPosCashierController().pay(posPayRequest);
            // Saved only after pay returns without throwing, so a failed hand-off leaves nothing
            // in PaymentCenter.
            PaymentCenter.getInstance().savePayRequest(posPayRequest);
            PaymentLogger.logSuccess("GO_POS_CASHIER_PAY_PAGE");
        } catch (Exception e) {
            LogUtils.error(e);
            shortToast(R.string.business_order_pay_must_pos, new Object[0]);
            closePage();
            PaymentLogger.logError("GO_POS_CASHIER_PAY_PAGE", null, DeviceInfoUtils.getDeviceInfo(), e);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The base fragment expects a BasePresenter, so the SmartPayContract presenter is cast to
        // that type.
        return (BasePresenter) createSmartPayPresenter();
    }

    public SmartPayContract.Presenter createSmartPayPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "97dbda526afa6a05ac6b3e437d686025", 4611686018427387904L, new Class[0], SmartPayContract.Presenter.class)) {
            return (SmartPayContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "97dbda526afa6a05ac6b3e437d686025", new Class[0], SmartPayContract.Presenter.class);
        }
        return new SmartPayPresenter();
    }

    @Override
    public PosCashierController createPosCashierController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "313f1d9a22a11fafcf16eafa0e4b8fab", 4611686018427387904L, new Class[0], PosCashierController.class)) {
            return (PosCashierController) PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "313f1d9a22a11fafcf16eafa0e4b8fab", new Class[0], PosCashierController.class);
        }
        // The helper receives this fragment, which lets the controller be tied to it.
        return PaymentHelper.createController(this);
    }

    @Override
    public boolean shouldSkipInit() {
        // Always false, so initData runs on every onActivityCreated.
        return false;
    }

    @Override
    public void prepareView() {
    }

    @Override
    public void cancelPayment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "86d5c53a8fecc09122f9a9e6c6433a2b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "86d5c53a8fecc09122f9a9e6c6433a2b", new Class[0], Void.TYPE);
        } else {
            // Clears the saved request by the current trade number, which the base class does for
            // each handled cashier result code.
            PaymentCenter.getInstance().clearPayRequest(this.tradeNo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect2, false, "63950f11ba752f6c8c6ae36af50cbda6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect2, false, "63950f11ba752f6c8c6ae36af50cbda6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Saved before the superclass call so initData can restore it from this bundle on
        // recreation.
        bundle.putString("STATE_KEY_TRADE_NO", this.tradeNo);
        super.onSaveInstanceState(bundle);
    }
}
