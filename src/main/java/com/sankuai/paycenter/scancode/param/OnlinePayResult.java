/*
 * Plain holder for the outcome of an online payment: a failure reason, a retry count, a canceled
 * flag and an OnlinePayBean. Until their setters are called, the fields are null, 0 or false.
 */
package com.sankuai.paycenter.scancode.param;

public class OnlinePayResult {
    private String failReason;

    private int hadRetryTime;

    private boolean isCanceled;

    private OnlinePayBean onlinePayBean;


    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getHadRetryTime() {
        return hadRetryTime;
    }

    public void setHadRetryTime(int hadRetryTime) {
        this.hadRetryTime = hadRetryTime;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public OnlinePayBean getOnlinePayBean() {
        return onlinePayBean;
    }

    public void setOnlinePayBean(OnlinePayBean onlinePayBean) {
        this.onlinePayBean = onlinePayBean;
    }
}
