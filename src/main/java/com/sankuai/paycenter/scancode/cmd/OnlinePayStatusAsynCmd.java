/*
 * Polls the pay status of a trade on SmartScheduler while the thread that called execute waits on
 * a lock. Each poll writes the server's answer onto the shared param. A final state, an error, an
 * exhausted count or a cancel leads to finish, which wakes the waiter and cancels the scheduled
 * task. cancelPay is a separate request that also raises a static flag, so the next run of any
 * poller ends instead of querying. Fields set by execute are read from the scheduler thread.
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
import com.sankuai.paycenter.scancode.contants.OnlinePayStatusEnum;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.http.PayServiceClient;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;
import com.sankuai.paycenter.scancode.param.PayStatus;
import com.sankuai.paycenter.scancode.param.RefundBody;
import com.sankuai.paycenter.scancode.param.RefundStatus;
import com.sankuai.paycenter.scancode.util.PayParamUtils;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OnlinePayStatusAsynCmd extends PayCommand {

    /**
     * Set by execute and then read and updated by every scheduled poll, so an instance serves one
     * param at a time.
     */
    private OnlinePaySdkParam param;
    private final int idleState = 0; //返回
    private final int waitingState = 1; //正在等待poll结果

    /**
     * waitingState means execute should block, and finish writes 100, so any value other than
     * waitingState counts as done.
     */
    private int state = waitingState;
    /**
     * A zero-length array used only as the monitor for the wait and notify between execute and
     * finish.
     */
    private final byte[] lock = new byte[0];

    /**
     * Static and shared across instances: a cancel on any instance stops polling on all of them.
     * It is reset to 0 at the start of each execute.
     */
    private static int cancelRequested = 0;

    /**
     * Handle to the repeating poll task, kept so that finish can cancel it.
     */
    private ScheduledFuture future;

    public OnlinePayStatusAsynCmd(PayCommand payCommand) {
        super(payCommand);
    }

    @Override
    public OnlinePaySdkParam execute(OnlinePaySdkParam param, Context context) throws IOException {
        // The fields are set before startPolling because the first run has zero delay and reads
        // context and param at once.
        this.context = context;
        this.param = param;
        cancelRequested = 0;
        this.param.setStatus(ReturnBackEnum.PAYING.getType());
        // Reset so that a reused instance, whose state finish left at 100, blocks again.
        state = waitingState;
        //开始轮询
        startPolling();

        // The check is made inside the lock, so if finish has already run, execute does not wait
        // for a notify that came before it.
        synchronized (lock) {
            if (state == waitingState) {
                try {
                    // Released by notify in finish, and an interrupt ends the wait with only a log
                    // entry.
                    lock.wait();
                } catch (InterruptedException e) {
                    ErpLogger.log("OnlinePayStatusAsynCmd", e.getMessage());
                }
            }
        }

        // Returns the same param object, now holding whatever the last poll or error wrote.
        return this.param;
    }

    /**
     * Number of queries in the current run; finish resets it to 0.
     */
    private int pollCount = 0;

    /**
     * With pollIntervalSeconds at 2, 30 queries cover about 30 × 2 = 60 seconds, and the run after
     * the 30th only finishes.
     */
    private static int maxPollCount = 30;

    private static int pollIntervalSeconds = 2;

    private void startPolling() {

        future = SmartScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Queries only while no cancel has been requested and the count is under
                // maxPollCount, so the run after the 30th query, or any run after cancelPay, goes
                // to the finishing branch.
                if (cancelRequested == 0
                        && pollCount < maxPollCount) {
                    pollCount++;
                    try {
                        queryPayStatus();
                    } catch (IOException e) {
                        // The IOException is caught on the scheduler thread, so it never reaches
                        // the manager's catch and setFailedStatus is not applied; only what
                        // setNetworkError writes marks the param.
                        PayParamUtils.setNetworkError(param, e);
                        finish();
                    }

                } else {
                    // In this branch finish is posted to the main thread's Looper rather than
                    // called here, so the waiter wakes only when the main thread runs that
                    // message.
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

    private void queryPayStatus() throws IOException {

        // Queries by the trade number already on the param.
        Response<ApiResponse<PayStatus>> response = PayServiceClient.getInstance().createPayService(context).getPayStatus(param.getTradeNo()).execute();

        if (null != response && response.isSuccessful()) {
            ApiResponse<PayStatus> apiResponse = response.body();

            if (apiResponse.isSuccess()) {
                PayStatus payStatus = response.body().getData();
                if (null != payStatus) {
                    int orderStatus = payStatus.getPayStatus();
                    int status = payStatus.getMerchantSource();
                    int payTypeId = param.isQuickPay() ? param.getPayTypeId() : payStatus.getPayType();
                    // Unlike OnlinePayCmd, CANCELED also counts as a final failure here, along
                    // with INVALIDPAY and FAILED.
                    if (orderStatus == OnlinePayStatusEnum.CANCELED.getPayStatus() || orderStatus == OnlinePayStatusEnum.INVALIDPAY.getPayStatus()
                            || orderStatus == OnlinePayStatusEnum.FAILED.getPayStatus()) {
                        //支付失败
                        param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                        param.setMerchantSource(status);
                        param.setPayTypeId(payTypeId);
                        finish();
                    } else if (orderStatus == OnlinePayStatusEnum.PAID.getPayStatus()) {
                        //支付成功
                        param.setStatus(ReturnBackEnum.SUCCESS.getType());
                        param.setMerchantSource(status);
                        param.setPayTypeId(payTypeId);
                        finish();
                    } else {
                        //支付中
                        param.setStatus(ReturnBackEnum.PAYING.getType());
                        // A pending order only refreshes the param's fields without calling
                        // finish, so the next scheduled run queries again.
                        param.setMerchantSource(status);
                        param.setPayTypeId(payTypeId);
                    }
                } else {
                    //网络问题或者业务数据解析失败
                    param.setErrorCode(ApiStatus.ERROR_API_NULL.getCode());
                    param.setFailReason(ApiStatus.ERROR_API_NULL.getMsg());
                    finish();
                }
            } else {
                PayParamUtils.setPayErrorCode(param, apiResponse.getCode());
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
    }

    /**
     * 取消支付
     *
     * @param param
     * @param context
     * @throws IOException
     */
    public void cancelPay(OnlinePaySdkParam param, Context context) throws IOException {
        // Raised before the request, so pollers stop even if the cancel request throws.
        cancelRequested = 1;
        //构建取消支付的body
        RefundBody refundBody = PayParamUtils.buildRefundBody(param);
        // The cancel request reuses the refund body built from the param and goes to the cancelPay
        // endpoint.
        Response<ApiResponse<RefundStatus>> response = PayServiceClient.getInstance().createPayService(context).cancelPay(refundBody).execute();
        if (null != response && response.isSuccessful()) {
            ApiResponse<RefundStatus> apiResponse = response.body();
            if (apiResponse.isSuccess()) {
                RefundStatus refundStatus = response.body().getData();
                if (null == refundStatus) {
                    param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                    param.setErrorCode(ApiStatus.ERROR_API_NULL.getCode());
                    param.setFailReason(ApiStatus.ERROR_API_NULL.getMsg());
                } else if (refundStatus.getState() == OnlinePayStatusEnum.CANCELED.getPayStatus()) {
                    param.setStatus(ReturnBackEnum.SUCCESS.getType());
                } else {
                    param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                }
            } else {
                param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
                param.setFailReason(apiResponse.getErrorMessage());
                param.setErrorCode(apiResponse.getCode());
            }
        } else {
            //err
            param.setStatus(ReturnBackEnum.BUSINESS_FAILED.getType());
            param.setErrorCode(ApiStatus.ERROR_UNKNOW.getCode());
            param.setFailReason(ApiStatus.ERROR_UNKNOW.getMsg());
        }
    }


    //结束轮询，唤醒等待的线程
    private void finish() {

        // Set before notify so that an execute that has not started waiting yet sees the change
        // and does not block.
        state = 100;
        synchronized (lock) {
            // Wakes the thread blocked in execute, and that thread can only continue once this
            // block releases the lock.
            lock.notify();
        }

        // Stops further scheduled runs of this instance's poll task.
        future.cancel(true);
        // Reset so a later execute on this instance counts from zero again.
        pollCount = 0;
    }

}
