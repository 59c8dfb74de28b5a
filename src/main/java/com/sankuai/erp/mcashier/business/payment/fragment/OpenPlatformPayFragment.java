/*
 * Starts the payment of one order through the POS cashier, using the pay bean, pay type and order
 * type given to newInstance. shouldSkipInit stops the flow with an error dialog when the POS
 * merchant type or the chosen pay type is disabled. On a fresh start, initData calls payByPos,
 * which builds a PosPayRequest from the pay bean and hands it to the POS cashier controller, then
 * registers it with PaymentCenter. cancelPayment later cancels that PaymentCenter entry by the
 * same order id.
 */
package com.sankuai.erp.mcashier.business.payment.fragment;

import android.os.Bundle;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.MerchantType;
import com.sankuai.erp.mcashier.business.payment.PaymentCenter;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.PaymentLogger;
import com.sankuai.erp.mcashier.business.payment.PosOrderType;
import com.sankuai.erp.mcashier.business.payment.PosPayType;
import com.sankuai.erp.mcashier.business.payment.presenter.PayContract;
import com.sankuai.erp.mcashier.business.payment.presenter.PayPresenterImpl;
import com.sankuai.erp.mcashier.business.helper.PaymentHelper;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.DeviceInfoUtils;
import com.sankuai.poscashier.erp.PosCashierController;
import com.sankuai.poscashier.erp.model.PosPayMethod;
import com.sankuai.poscashier.erp.model.PosPayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开放平台支付fragment，通过POS收银台发起支付
 */
public class OpenPlatformPayFragment extends PosCashierPayFragment implements PayContract.PayView {

    /**
     * Each value goes in through putSerializable, so PayBean, PayType and OrderType must be
     * Serializable for the Bundle to accept them.
     */
    public static OpenPlatformPayFragment newInstance(PaymentFlow.PayBean payBean, PayType payType, OrderType orderType) {
        OpenPlatformPayFragment fragment = new OpenPlatformPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_pay_bean", payBean);
        bundle.putSerializable("bundle_pay_type", payType);
        bundle.putSerializable("bundle_order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        // The cast requires the returned presenter to also be a BasePresenter; an override of
        // newPresenter returning another type fails here with ClassCastException.
        return (BasePresenter) newPresenter();
    }

    public PayContract.PayPresenter newPresenter() {
        return new PayPresenterImpl();
    }

    @Override
    public PosCashierController createPosCashierController() {
        return PaymentHelper.createPosCashierController(this);
    }

    /**
     * 判断当前商户或支付方式是否不可用，判断是否继续支付
     *
     * @return true 不继续支付
     */
    @Override
    public boolean shouldSkipInit() {
        // The merchant check runs first, so when both checks fail only the POS-unavailable message
        // is shown.
        if (PaymentHelper.isMerchantPayDisabled(MerchantType.MERCHANT_TYPE_POS.getValue())) {
            showErrorDialog(R.string.business_payment_poscashier_pay_unable_tip_message);
            return true;
        }
        if (PaymentHelper.isPayTypeDisabled(payType.getValue())) {
            showErrorDialog(R.string.business_payment_bank_pay_unable_tip_message);
            return true;
        }
        return false;
    }

    @Override
    public void prepareView() {
        // Any failure building or sending the statistic is caught and printed, so view setup
        // carries on.
        try {
            Map<String, Object> val = new HashMap<>();
            JSONObject content = new JSONObject();
            content.put("a8_sn", DeviceInfoUtils.getDeviceSn());
            val.put("custom", content);
            StatisticsHelper.onClick(this, "b_t5giyrlf", val, "c_1m9cxv2z");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Non-null saved state means the fragment is being restored, so it returns without
        // starting a second POS payment for the same order.
        if (savedInstanceState != null) {
            return;
        }
        payByPos();
    }

    /**
     * 调用POS收银台发起支付
     */
    private void payByPos() {
        try {
            PosPayRequest payRequest = new PosPayRequest();
            payRequest.setAmount(payBean.needPayAmount);
            payRequest.setPayMethod(PosPayType.getPosPayType(payType));
            payRequest.setOrderType(PosOrderType.getPosOrderType(orderType));
            // True only when the pay type is PayType.BankCard.
            payRequest.setBankCard(PayType.BankCard == payType);
            payRequest.setOrderId(String.valueOf(payBean.orderId));
            payRequest.setAutoPay(false);
            // The controller launches the POS payment before the request is recorded in
            // PaymentCenter, so if startPosPay throws the request is never registered.
            getPosCashierController().startPosPay(payRequest);
            PaymentCenter.getInstance().startPayment(payRequest);
            PaymentLogger.logEvent("GO_POS_CASHIER_PAY_PAGE");
        } catch (Exception e) {
            // Any exception in building or starting the request, including the pay or order type
            // mapping, shows a toast, closes the page and logs the failure with the device serial
            // number.
            shortToast(R.string.business_order_pay_must_pos, new Object[0]);
            closePage();
            PaymentLogger.logEvent("GO_POS_CASHIER_PAY_PAGE", null, DeviceInfoUtils.getDeviceSn(), e);
        }
    }

    @Override
    public String getTradeNo(PosPayMethod payMethod) {
        // For this flow the trade number is the one the POS cashier returns with the pay method,
        // not a value issued by the server.
        return payMethod.getTradeNo();
    }

    @Override
    public void cancelPayment() {
        // Cancels using the order id as a string, the same form payByPos put into the request.
        PaymentCenter.getInstance().cancelPayment(String.valueOf(payBean.orderId));
    }
}
