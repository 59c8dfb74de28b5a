/*
 * Tells the server that the current order is finished as a QR code payment, with no user input on
 * the page. onCreate injects the pay bean and closes at once if it is absent; otherwise markPay
 * sends the finish request. The request carries the payment type, the amount due and the order
 * version. A success, or API code 45107, goes through paySuccess, which returns RESULT_OK and
 * closes. Any other failure shows a toast and closes without calling setResult, so the caller gets
 * Android's default cancelled result.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PayRefundApi;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.monitor.PayRefundTracker;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.mcashier.platform.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Marks the order paid by QR code by hand (finished, type QrCodeMark); callers must use this exact
 * route string or the page will not be found.
 */
@Route("/payment/PaymentQrcodeMarkActivity")
public class PaymentQrcodeMarkActivity extends BaseActivity {

    private static final String TAG = PaymentQrcodeMarkActivity.class.getName();

    /**
     * The key must match the string the generated injector reads; the field is public because the
     * injector assigns it directly.
     */
    @InjectParam(key = "EXTRA_PAY_BEAN")
    public PayBean payBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the null check below, since payBean is only set here from the intent
        // extras.
        Router.injectParams(this);

        // A missing bean closes the page without a request or a result.
        if (payBean == null) {
            finish();
            return;
        }

        markPay();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitleVisible(false);
    }

    private void markPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", OrderFinishedPayType.QrCodeMark.getValue());
        // The whole outstanding needPayAmount is sent as paid, so the mark settles the full amount
        // due.
        params.put("payed", payBean.needPayAmount);
        params.put("orderVersion", payBean.orderVersion);

        LogUtils2.debug(TAG, "markBill() called with: type = [" + OrderFinishedPayType.QrCodeMark.getValue() + "], needPayAmount = [" +
                payBean.needPayAmount + "], orderVersion = [" +
                payBean.orderVersion + "]");
        // The order id is passed apart from the body map; the call is only made when execute runs
        // below.
        Observable<PaymentResult> observable = PayRefundApi.getInstance().finished(payBean.orderId, params);

        // Sends the request and routes the outcome to one of the three callbacks: success, generic
        // failure, or API failure with a server code and message.
        ObservableCall<PaymentResult> apiCall = new ObservableCall<>(observable);
        apiCall.setCallback(new ObservableCall.Callback<PaymentResult>() {
            @Override
            public void onSuccess(PaymentResult resultDto) {
                paySuccess(resultDto);
                PayRefundTracker.trackSuccess("C_SCAN_B_FINISHED");
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A generic failure, with no server code, always uses the default text instead of
                // a server message.
                dismissProgressDialog();
                ToastUtil.show(R.string.common_error_default); // 兜底文案
                finish();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String msg) {
                LogUtils2.error(TAG, String.valueOf(throwable), throwable);

                if (code == 45107) {
                    //标完状态,按支付成功处理
                    paySuccess(null);
                    PayRefundTracker.trackError("C_SCAN_B_FINISHED", code, msg, throwable);
                } else {
                    //其他错误,toast后退出页面
                    ToastUtil.show(TextUtils.isEmpty(msg) ? AppContext.getContext().getString(R.string.common_error_default) : msg);
                    PayRefundTracker.trackFailure("C_SCAN_B_FINISHED", code, msg, throwable);
                    // Voice playback is stopped only on this path before the page closes.
                    VoiceManager.getInstance().stop();
                    finish();
                }
            }

        }).execute();
    }

    /**
     * Builds the result intent; the payment result is attached only when one exists.
     */
    public void paySuccess(PaymentResult paymentResultDto) {
        LogUtils2.debug(TAG, "paySuccess() called with: paymentResultDto = [" +
                (paymentResultDto == null) + "]");
        Intent intent = new Intent();
        // A null result, which comes from the 45107 path, leaves the extra out, so receivers must
        // handle an absent key.
        if (paymentResultDto != null) {
            intent.putExtra("bundle_pay_result", paymentResultDto);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
