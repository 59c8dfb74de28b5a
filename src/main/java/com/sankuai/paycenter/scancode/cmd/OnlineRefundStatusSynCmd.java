/*
 * Polls refund status by the param's trade number and refund trade number on SmartScheduler while
 * the calling thread waits on a lock. A REFUND_SUCCESS state, empty data, an API or HTTP error, an
 * IOException or an exhausted count calls finish, which wakes the caller and cancels the task. The
 * other refund states only update the param's status and leave polling running. No cancel flag is
 * checked, so only these cases end a run.
 */
package com.sankuai.paycenter.scancode.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sankuai.erp.sdk.http.ApiResponse;
import com.sankuai.erp.sdk.http.ApiStatus;
import com.sankuai.erp.sdk.logger.ErpLogger;
import com.sankuai.erp.sdk.smartthreadpoll.SmartScheduler;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.paycenter.scancode.contants.RefundStatusEnum;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.http.PayServiceClient;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.param.RefundStatus;
import com.sankuai.paycenter.scancode.util.PayParamUtils;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 通过polling找到退款结果
 */
public class OnlineRefundStatusSynCmd extends PayCommand {

    /**
     * Set by execute and then written by each scheduled query.
     */
    private OnlinePaySdkParam param;

    /**
     * Starts in the waiting state, and finish sets 100. The field is never reset, so a finished
     * instance would not block on a second execute.
     */
    private int state = 1; //正在等待poll结果，默认是该状态
    /**
     * A zero-length array used only as the monitor for the wait and notify between execute and
     * finish.
     */
    private final byte[] lock = new byte[0];

    private ScheduledFuture future;

    public OnlineRefundStatusSynCmd(PayCommand payCommand) {
        super(payCommand);
    }

    @Override
    public OnlinePaySdkParam execute(OnlinePaySdkParam param, Context context) throws IOException {
        this.context = context;
        // The fields are set before startPolling because the first scheduled run reads context and
        // param.
        this.param = param;
        this.param.setStatus(ReturnBackEnum.REFUNDING.getType());
        //开始轮询
        startPolling();
        // The state check is made inside the lock, so a finish that ran before this point leaves
        // state at 100 and execute returns without waiting.
        synchronized (lock) {
            if (state == 1) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    ErpLogger.log("OnlineRefundStatusSynCmd", e.getMessage());
                }
            }
        }
        return this.param;
    }

    private int pollCount = 0;

    /**
     * With the 2-second interval, 30 queries take about 60 seconds before the next run finishes
     * the wait.
     */
    private static int maxPollCount = 30;

    private static int pollIntervalSeconds = 2;

    private void startPolling() {

        future = SmartScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Counts every run, so after 30 queries the next run takes the finishing branch
                // whatever state the refund is in.
                if (pollCount < maxPollCount) {
                    pollCount++;
                    try {
                        queryRefundStatus();
                    } catch (IOException e) {
                        // The IOException stays on the scheduler thread and never reaches the
                        // manager's catch, so only what setNetworkError writes marks the param.
                        PayParamUtils.setNetworkError(param, e);
                        finish();
                    }

                } else {
                    // In this branch finish is posted to the main thread's Looper, so the caller
                    // wakes only when the main thread runs that message.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });

                }
            }
        }, 0L, pollIntervalSeconds, TimeUnit.SECONDS);

    }

    private Context context;

    private OnlinePaySdkParam queryRefundStatus() throws IOException {
        // Needs both the trade number and the refund trade number to be set on the param.
        Response<ApiResponse<RefundStatus>> response = PayServiceClient.getInstance().createPayService(context).getRefundStatus(param.getTradeNo(), param.getRefundTradeNo()).execute();
        if (null != response && response.isSuccessful()) {
            ApiResponse<RefundStatus> apiResponse = response.body();

            if (apiResponse.isSuccess()) {
                RefundStatus refundStatus = response.body().getData();
                if (null != refundStatus) {
                    // Reads getRefundState, with the REFUND_SUCCESS and REFUND_FAILED values, not
                    // the getState field that OnlineRefundCmd checks.
                    int refundState = refundStatus.getRefundState();

                    if (refundState == RefundStatusEnum.REFUND_SUCCESS.getStatus()) {
                        //申请退款成功啦
                        param.setStatus(ReturnBackEnum.SUCCESS.getType());
                        // Only this success state ends polling from the status itself.
                        finish();
                    } else if (refundState == RefundStatusEnum.REFUND_FAILED.getStatus()) {
                        //申请退款失败
                        param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                    } else {
                        //申请退款中
                        param.setStatus(ReturnBackEnum.REFUNDING.getType());
                    }

                } else {
                    //网络问题或者业务数据解析失败
                    param.setErrorCode(ApiStatus.ERROR_API_NULL.getCode());
                    param.setFailReason(ApiStatus.ERROR_API_NULL.getMsg());
                    finish();
                }
            } else {
                PayParamUtils.setRefundErrorCode(param, apiResponse.getCode());
                param.setFailReason(apiResponse.getErrorMessage());
                param.setErrorCode(apiResponse.getCode());
                finish();
            }
        } else {
            //err
            param.setErrorCode(ApiStatus.ERROR_UNKNOW.getCode());
            param.setFailReason(ApiStatus.ERROR_UNKNOW.getMsg());
            finish();
        }
        // The scheduled task ignores this return value, because the results live on the shared
        // param.
        return param;
    }

    //结束轮询，唤醒等待的线程
    private void finish() {
        state = 100;
        synchronized (lock) {
            lock.notify();
        }

        // Stops further scheduled runs of this instance's poll task.
        future.cancel(true);
        // Reset so a later execute on this instance counts from zero again.
        pollCount = 0;
    }

}
