/*
 * Sends a refund request built from the param and maps the returned state. REFUND_SUCCESS_2 means
 * success, and a fixed set of cancel, closed and failed states means failure. Any other state
 * hands the same param down the chain, which the manager sets to the refund status poller. HTTP,
 * API and empty-data errors write an error code and a reason without a status of their own.
 */
package com.sankuai.paycenter.scancode.cmd;

import android.content.Context;

import com.sankuai.erp.sdk.http.ApiResponse;
import com.sankuai.erp.sdk.http.ApiStatus;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.paycenter.scancode.contants.RefundStatusEnum;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.http.PayServiceClient;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.param.RefundBody;
import com.sankuai.paycenter.scancode.param.RefundStatus;
import com.sankuai.paycenter.scancode.util.PayParamUtils;

import java.io.IOException;

/**
 * 申请退款
 */
public class OnlineRefundCmd extends PayCommand {

    public OnlineRefundCmd(PayCommand payCommand) {
        super(payCommand);
    }

    @Override
    public OnlinePaySdkParam execute(OnlinePaySdkParam param, Context context) throws IOException {
        // Set first, so the param shows REFUNDING if the request throws or one of the error
        // branches runs, unless setRefundErrorCode changes the status.
        param.setStatus(ReturnBackEnum.REFUNDING.getType());
        //构建退款的refundBody
        RefundBody refundBody = PayParamUtils.buildRefundBody(param);
        // The call blocks the calling thread, and an IOException goes up to the manager's catch.
        Response<ApiResponse<RefundStatus>> response = PayServiceClient.getInstance().createPayService(context).refund(refundBody).execute();
        if (null != response && response.isSuccessful()) {
            ApiResponse<RefundStatus> apiResponse = response.body();

            if (apiResponse.isSuccess()) {
                RefundStatus refundStatus = response.body().getData();

                if (null != refundStatus) {
                    // This reads getState, with values from the RefundStatusEnum _2 and cancel
                    // members, while the poller reads getRefundState.
                    int state = refundStatus.getState();

                    // Only REFUND_SUCCESS_2 counts as an immediate success, and states outside
                    // both lists are treated as still pending.
                    if (state == RefundStatusEnum.REFUND_SUCCESS_2.getStatus()) {
                        //申请退款成功啦
                        param.setStatus(ReturnBackEnum.SUCCESS.getType());
                    } else if (state == RefundStatusEnum.CANCEL_FAILED.getStatus() || state == RefundStatusEnum.CANCELED.getStatus() ||
                            state == RefundStatusEnum.CANCELING.getStatus() || state == RefundStatusEnum.ORDER_PAY_FAILED.getStatus() ||
                            state == RefundStatusEnum.ORDER_CLOSED.getStatus() || state == RefundStatusEnum.REFUND_FAILED_2.getStatus()) {
                        //退款失败
                        param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                    } else {
                        //正在退款中，开始polling
                        super.execute(param, context);
                    }

                } else {
                    //网络问题或者业务数据解析失败
                    param.setErrorCode(ApiStatus.ERROR_API_NULL.getCode());
                    param.setFailReason(ApiStatus.ERROR_API_NULL.getMsg());
                }
            } else {
                //传入错误码,返回err
                PayParamUtils.setRefundErrorCode(param, apiResponse.getCode());
                // The server's message and code are copied after setRefundErrorCode has seen the
                // code.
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
