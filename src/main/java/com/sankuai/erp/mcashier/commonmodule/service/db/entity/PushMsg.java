package com.sankuai.erp.mcashier.commonmodule.service.db.entity;

/**
 * A push message already received (table PUSH_MSG): its id, whether it was handled, and when it
 * arrived, so a message delivered twice is handled once.
 */
public class PushMsg {

    private long msgId;
    /**
     * A stored id with false was received but not yet handled.
     */
    private boolean hasProcessed;
    private long createTime;

    public PushMsg(long msgId, boolean hasProcessed, long createTime) {
        this.msgId = msgId;
        this.hasProcessed = hasProcessed;
        this.createTime = createTime;
    }

    /**
     * Used when rows are read; the fields stay 0 and false until set.
     */
    public PushMsg() {
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean getHasProcessed() {
        return hasProcessed;
    }

    public void setHasProcessed(boolean hasProcessed) {
        this.hasProcessed = hasProcessed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
