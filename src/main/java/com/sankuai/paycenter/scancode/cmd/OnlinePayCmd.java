/*
 * Sends the pay request, as quick pay or normal pay, and maps the server's answer onto the
 * caller's param. A paid order or a final failed order is written straight to status, merchant
 * source and pay type. Any other order state hands the same param to the next command, which the
 * manager sets to a status poller. HTTP, API and empty-data errors write an error code and a
 * reason.
 */
package com.sankuai.paycenter.scancode.cmd;

import android.content.Context;

import com.sankuai.erp.sdk.http.ApiResponse;
import com.sankuai.erp.sdk.http.ApiStatus;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.paycenter.scancode.contants.OnlinePayStatusEnum;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.http.PayServiceClient;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.param.PayBody;
import com.sankuai.paycenter.scancode.param.PayQuickPayBody;
import com.sankuai.paycenter.scancode.param.PayStatus;
import com.sankuai.paycenter.scancode.util.PayParamUtils;

import java.io.IOException;

public class OnlinePayCmd extends PayCommand {

    public OnlinePayCmd(PayCommand payCommand) {
        super(payCommand);
    }

    @Override
    public OnlinePaySdkParam execute(OnlinePaySdkParam param, Context context) throws IOException {
        // Set first, so the param shows PAYING if the request throws, and so the error branches
        // below, which set no status of their own, leave it PAYING unless setPayErrorCode changes
        // it.
        param.setStatus(ReturnBackEnum.PAYING.getType());
        Response<ApiResponse<PayStatus>> response;
        //快捷支付
        if (param.isQuickPay()) {
            PayQuickPayBody payBody = PayParamUtils.buildQuickPayBody(param);
            // The call's execute() runs on the calling thread, and an IOException goes up to the
            // manager's catch.
            response = PayServiceClient.getInstance().createPayService(context).quickPayOnline(payBody).execute();
        } else {
            //普通支付
            PayBody payBody = PayParamUtils.buildPayBody(param);
            response = PayServiceClient.getInstance().createPayService(context).payOnline(payBody).execute();
        }

        // A null response or an HTTP failure is reported as ERROR_UNKNOW.
        if (null != response && response.isSuccessful()) {
            ApiResponse<PayStatus> apiResponse = response.body();

            // isSuccess is the API's own result flag inside an HTTP reply that was already
            // successful.
            if (apiResponse.isSuccess()) {
                PayStatus payStatus = response.body().getData();
                if (null != payStatus) {
                    int orderStatus = payStatus.getPayStatus();
                    int status = payStatus.getMerchantSource();
                    // Quick pay keeps the caller's pay type, while normal pay takes the type the
                    // server reports.
                    int payTypeId = param.isQuickPay() ? param.getPayTypeId() : payStatus.getPayType();
                    // Only INVALIDPAY and FAILED are final failures here, so a CANCELED order
                    // falls to the polling branch, where the poller treats it as a failure.
                    if (orderStatus == OnlinePayStatusEnum.INVALIDPAY.getPayStatus() || orderStatus == OnlinePayStatusEnum.FAILED.getPayStatus()) {
                        //支付失败
                        param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                        param.setMerchantSource(status);
                        param.setPayTypeId(payTypeId);
                    } else if (orderStatus == OnlinePayStatusEnum.PAID.getPayStatus()) {
                        //支付成功
                        param.setStatus(ReturnBackEnum.SUCCESS.getType());
                        param.setMerchantSource(status);
                        param.setPayTypeId(payTypeId);
                    } else {
                        //支付中,开始轮询支付状态
                        super.execute(param, context);

                    }
                } else {
                    //网络问题或者业务数据解析失败
                    param.setErrorCode(ApiStatus.ERROR_API_NULL.getCode());
                    param.setFailReason(ApiStatus.ERROR_API_NULL.getMsg());
                }
            } else {
                //传入错误码,返回err
                PayParamUtils.setPayErrorCode(param, apiResponse.getCode());
                // The server's message and code are copied onto the param after setPayErrorCode
                // has seen the code.
                param.setFailReason(apiResponse.getErrorMessage());
                param.setErrorCode(apiResponse.getCode());
            }
        } else {
            //err
            param.setErrorCode(ApiStatus.ERROR_UNKNOW.getCode());
            param.setFailReason(ApiStatus.ERROR_UNKNOW.getMsg());
        }
        return param;
    }
}
