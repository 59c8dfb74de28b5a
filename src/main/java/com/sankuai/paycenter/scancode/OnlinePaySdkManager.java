/*
 * Exposes the scan-code payment flow as blocking calls on one shared instance. init stores the
 * Context and hands the config to SdkInitializer, and init must run first because every operation
 * reads that Context. Each operation then builds a fresh command chain and runs it against an
 * OnlinePaySdkParam. getTradeNo produces a new param, and the later calls fill in and return the
 * same param they were given. Every operation turns an IOException into a network error on the
 * param, picks a failed status through setFailedStatus, and logs the param whether or not it
 * failed.
 */
package com.sankuai.paycenter.scancode;

import android.content.Context;

import com.sankuai.erp.sdk.logger.ErpLogger;
import com.sankuai.paycenter.scancode.cmd.OnlinePayCmd;
import com.sankuai.paycenter.scancode.cmd.OnlinePayStatusAsynCmd;
import com.sankuai.paycenter.scancode.cmd.OnlineRefundCmd;
import com.sankuai.paycenter.scancode.cmd.OnlineRefundStatusSynCmd;
import com.sankuai.paycenter.scancode.cmd.PayCommand;
import com.sankuai.paycenter.scancode.cmd.TradeNoCmd;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.http.SdkInitializer;
import com.sankuai.paycenter.scancode.param.BaseConfigBean;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.util.PayParamUtils;

import java.io.IOException;
import java.text.MessageFormat;

public class OnlinePaySdkManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see the reference before the constructor has finished.
     */
    private static volatile OnlinePaySdkManager instance;
    /**
     * Shared by all operations and passed to every command; it stays null until init is called.
     */
    private Context context;

    private OnlinePaySdkManager() {
    }

    /**
     * The lock is taken only while instance is still null, and the second check stops two racing
     * threads from each building an instance.
     */
    public static OnlinePaySdkManager getInstance() {
        if (instance == null) {
            synchronized (OnlinePaySdkManager.class) {
                if (instance == null) {
                    instance = new OnlinePaySdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the stored Context, and commands pick it up only when they next execute.
     */
    public void init(Context context, BaseConfigBean config) {
        this.context = context;
        SdkInitializer.init(context, config);
    }

    /**
     * 第一步获取交易订单号
     *
     * @return OnlinePaySdkParam
     */
    public OnlinePaySdkParam getTradeNo() {
        // TradeNoCmd has no next command and builds its own result, so no param is passed in.
        PayCommand payCommand = new TradeNoCmd(null);
        // This empty param is used only if execute throws, because the assignment below never
        // happens then and the network error is recorded on this object.
        OnlinePaySdkParam param = new OnlinePaySdkParam();
        try {
            // The command's freshly built param replaces the placeholder.
            param = payCommand.execute(null, context);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("getTradeNo: {0}", param.toString()));
            return param;
        } catch (IOException e) {
            // setNetworkError writes the exception onto the param before setFailedStatus reads its
            // error code to choose NETWORK_FAILED or BUSINESS_FAILED.
            PayParamUtils.setNetworkError(param, e);
            setFailedStatus(param);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("getTradeNo: {0}", param.toString()));
            return param;
        }
    }

    /**
     * 第二步二维码支付
     *
     * @param param
     * @return OnlinePaySdkParam
     */
    public OnlinePaySdkParam onlinePay(OnlinePaySdkParam param) {
        // OnlinePayCmd sends the pay request, and if the order is still pending it passes the
        // param to the poller, so this call can block for the whole polling run.
        PayCommand payCommand = new OnlinePayCmd(new OnlinePayStatusAsynCmd(null));
        try {
            // The return value is ignored because the commands change param in place, and a
            // chained super.execute may return null.
            payCommand.execute(param, context);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("onlinePay: {0}", param.toString()));
            return param;
        } catch (IOException e) {
            PayParamUtils.setNetworkError(param, e);
            setFailedStatus(param);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("onlinePay: {0}", param.toString()));
            return param;
        }
    }

    /**
     * 重新请求支付状态
     *
     * @param param
     * @return
     */
    public OnlinePaySdkParam getPayStatus(OnlinePaySdkParam param) {
        // Polls the status of the param's trade number without sending a new pay request, and
        // blocks until a final state, an error or the poll limit.
        PayCommand payCommand = new OnlinePayStatusAsynCmd(null);
        try {
            payCommand.execute(param, context);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("getPayStatus: {0}", param.toString()));
            return param;
        } catch (IOException e) {
            PayParamUtils.setNetworkError(param, e);
            setFailedStatus(param);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("getPayStatus: {0}", param.toString()));
            return param;
        }
    }

    /**
     * 取消支付
     *
     * @param param
     * @return OnlinePaySdkParam
     */
    public OnlinePaySdkParam cancelPay(OnlinePaySdkParam param) {
        // A fresh poller is used only for its cancelPay, which raises the static cancel flag seen
        // by every poller and then sends the cancel request.
        OnlinePayStatusAsynCmd payStatusAsync = new OnlinePayStatusAsynCmd(null);
        try {
            payStatusAsync.cancelPay(param, context);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("cancelPay: {0}", param.toString()));
            return param;
        } catch (IOException e) {
            PayParamUtils.setNetworkError(param, e);
            setFailedStatus(param);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("cancelPay: {0}", param.toString()));
            return param;
        }
    }

    /**
     * 申请退款
     *
     * @param param
     * @return OnlinePaySdkParam
     */
    public OnlinePaySdkParam onlineRefund(OnlinePaySdkParam param) {
        // OnlineRefundCmd applies for the refund, and a pending state hands the param to the
        // refund poller, so this call can block while that poller runs.
        PayCommand payCommand = new OnlineRefundCmd(new OnlineRefundStatusSynCmd(null));
        try {
            payCommand.execute(param, context);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("onlineRefund: {0}", param.toString()));
            return param;
        } catch (IOException e) {
            PayParamUtils.setNetworkError(param, e);
            setFailedStatus(param);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("onlineRefund: {0}", param.toString()));
            return param;
        }
    }

    /**
     * 重新获取退款状态
     *
     * @param param
     * @return OnlinePaySdkParam
     */
    public OnlinePaySdkParam getRefundStatus(OnlinePaySdkParam param) {
        // Polls refund status only, using the trade and refund trade numbers already on the param.
        PayCommand payCommand = new OnlineRefundStatusSynCmd(null);
        try {
            payCommand.execute(param, context);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("getRefundStatus: {0}", param.toString()));
            return param;
        } catch (IOException e) {
            PayParamUtils.setNetworkError(param, e);
            setFailedStatus(param);
            ErpLogger.log("OnlinePaySdkManager", MessageFormat.format("onlineRefundStatus: {0}", param.toString()));
            return param;
        }
    }

    /**
     * 设置相应错误
     */
    private void setFailedStatus(OnlinePaySdkParam param) {
        // Only the network and timeout codes count as network failures here; any other code,
        // including one never set, is reported as a business failure.
        int errorCode = param.getErrorCode();
        if (errorCode == PayParamUtils.ERROR_CODE_NETWORK || errorCode == PayParamUtils.ERROR_CODE_TIMEOUT) {
            //网络异常
            param.setStatus(ReturnBackEnum.NETWORK_FAILED.getType());
        } else {
            //其他异常
            param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
        }
    }
}
