/*
 * Asks the server for a new trade number and returns it in a fresh param. It ignores the param
 * passed in and never calls the next command. A nonzero number gives SUCCESS with that trade
 * number set. Zero or null data, an API failure or an HTTP failure gives BUSINESS_FAILED with an
 * error code and a reason.
 */
package com.sankuai.paycenter.scancode.cmd;

import android.content.Context;

import com.sankuai.erp.sdk.http.ApiResponse;
import com.sankuai.erp.sdk.http.ApiStatus;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.http.PayServiceClient;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;

import java.io.IOException;

public class TradeNoCmd extends PayCommand {

    /**
     * Accepts only another TradeNoCmd as next, though execute never passes anything on.
     */
    public TradeNoCmd(TradeNoCmd next) {
        super(next);
    }

    @Override
    public OnlinePaySdkParam execute(OnlinePaySdkParam param, Context context) throws IOException {
        // A new object is returned, so the argument, which the manager passes as null, is never
        // read.
        OnlinePaySdkParam tradeNoParam = new OnlinePaySdkParam();
        // The call blocks the calling thread, and an IOException goes up to the manager's catch.
        Response<ApiResponse<Long>> response = PayServiceClient.getInstance().createPayService(context).getTradeNo().execute();
        if (null != response && response.isSuccessful()) {
            ApiResponse<Long> apiResponse = response.body();
            if (apiResponse.isSuccess()) {
                // A null value is read as 0; a value of 0 is treated as no
                // trade number.
                Long data = response.body().getData();
                // For example, data 12345 becomes a successful result with trade number 12345,
                // while null data becomes 0 and takes the ERROR_API_NULL branch.
                long result = data != null ? data : 0;
                if (result != 0) {
                    //成功
                    tradeNoParam.setStatus(ReturnBackEnum.SUCCESS.getType());
                    tradeNoParam.setTradeNo(result);
                } else {
                    //失败
                    tradeNoParam.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                    tradeNoParam.setErrorCode(ApiStatus.ERROR_API_NULL.getCode());
                    tradeNoParam.setFailReason(ApiStatus.ERROR_API_NULL.getMsg());
                }
            } else {
                //失败
                tradeNoParam.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                tradeNoParam.setFailReason(apiResponse.getErrorMessage());
                tradeNoParam.setErrorCode(apiResponse.getCode());
            }
        } else {
            //err
            tradeNoParam.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
            tradeNoParam.setErrorCode(ApiStatus.ERROR_UNKNOW.getCode());
            tradeNoParam.setFailReason(ApiStatus.ERROR_UNKNOW.getMsg());
        }
        return tradeNoParam;
    }


}
