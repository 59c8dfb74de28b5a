package com.sankuai.paycenter.scancode.util;

import com.sankuai.erp.sdk.http.ApiStatus;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.param.PayBody;
import com.sankuai.paycenter.scancode.param.PayQuickPayBody;
import com.sankuai.paycenter.scancode.param.RefundBody;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Builds request bodies from an {@link OnlinePaySdkParam} and writes errors back into it.
 */
public class PayParamUtils {
    /**
     * Network error codes that {@code OnlinePaySdkManager} reports as NETWORK_FAILED.
     */
    public static final int ERROR_CODE_NETWORK = 1002;
    /**
     * Used in place of ERROR_CODE_NETWORK when the I/O failure is a SocketTimeoutException.
     */
    public static final int ERROR_CODE_TIMEOUT = 1004;

    private PayParamUtils() {
    }

    /**
     * orderId fills both orderNo and localId, and payNo is sent as the auth code. For a 0 amount
     * or a null id, the body carries 0 or null as given.
     */
    public static PayBody buildPayBody(OnlinePaySdkParam param) {
        PayBody body = new PayBody();
        body.setOrderNo(param.getOrderId());
        body.setLocalId(param.getOrderId());
        body.setAuthCode(param.getPayNo());
        body.setTotalFee(param.getPayed());
        body.setTradeNo(param.getTradeNo());
        body.setSource(param.getSource());
        return body;
    }

    /**
     * The same fields as buildPayBody, plus payType and merchantSource. Keep the two in step when
     * a pay field is added.
     */
    public static PayQuickPayBody buildQuickPayBody(OnlinePaySdkParam param) {
        PayQuickPayBody body = new PayQuickPayBody();
        body.setOrderNo(param.getOrderId());
        body.setLocalId(param.getOrderId());
        body.setAuthCode(param.getPayNo());
        body.setTotalFee(param.getPayed());
        body.setTradeNo(param.getTradeNo());
        body.setSource(param.getSource());
        body.setPayType(param.getPayTypeId());
        body.setMerchantSource(param.getMerchantSource());
        return body;
    }

    /**
     * payed becomes the refund fee, and refundTradeNo the refund number. The original tradeNo
     * names the trade to refund.
     */
    public static RefundBody buildRefundBody(OnlinePaySdkParam param) {
        RefundBody body = new RefundBody();
        body.setTradeNo(param.getTradeNo());
        body.setRefundNo(param.getRefundTradeNo());
        body.setRefundFee(param.getPayed());
        body.setRefundReason(param.getRefundReason());
        return body;
    }

    /**
     * A call that did not reach the server: timeout or other I/O failure.
     */
    public static void setNetworkError(OnlinePaySdkParam param, IOException e) {
        // A timeout gets its own code. Any other IOException, such as a refused connection, gets
        // ERROR_CODE_NETWORK.
        param.setErrorCode(e instanceof SocketTimeoutException ? ERROR_CODE_TIMEOUT : ERROR_CODE_NETWORK);
        // Timeouts get this disconnected message too; only errorCode tells the two apart.
        param.setFailReason(ApiStatus.ERROR_NETWORK_DISCONNECTED.getMsg());
        param.setStatus(ReturnBackEnum.NETWORK_FAILED.getType());
    }

    /**
     * The server refused the pay call: the pay has failed.
     */
    public static void setPayErrorCode(OnlinePaySdkParam param, int code) {
        // The server's code is kept as is; status alone marks the failure.
        param.setErrorCode(code);
        param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
    }

    /**
     * The server refused the refund call: the refund has failed.
     */
    public static void setRefundErrorCode(OnlinePaySdkParam param, int code) {
        // Same status as a failed pay: callers tell pay from refund by the call they made, not by
        // status.
        param.setErrorCode(code);
        param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
    }
}
