package com.sankuai.erp.mcashier.business.push.constance;

/**
 * 收银消息的二级类型(data.header.type)；index 是处理类在 XPush 里登记的键，不与 BusinessType 重复
 */
public enum McashierMsgType {
    /** 指令推送：触发同步任务 */
    INSTRUCTIONS_PUSH("INSTRUCTIONS_PUSH", 1001),
    /** 通知推送：收款/退款提醒 */
    MNS_PUSH("MNS_PUSH", 1002);

    /**
     * This is matched against the data.header.type text, so the spelling must match the message
     * exactly.
     */
    private final String mCashierType;
    private final int mCashierTypeIndex;

    McashierMsgType(String mCashierType, int mCashierTypeIndex) {
        this.mCashierType = mCashierType;
        this.mCashierTypeIndex = mCashierTypeIndex;
    }

    public String getmCashierType() {
        return mCashierType;
    }

    public int getmCashierTypeIndex() {
        return mCashierTypeIndex;
    }
}
