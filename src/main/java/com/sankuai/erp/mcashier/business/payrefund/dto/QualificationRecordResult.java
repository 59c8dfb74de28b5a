/*
 * Describes a qualification check: whether a dialog should be shown, the dialog's text, and a
 * trade status and audit status code. The fields are public and also have accessors, so code may
 * read or write either way and both reach the same state. The needShowDialog flag is false until
 * set.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

public class QualificationRecordResult {

    /**
     * 是否需要展示弹框
     */
    public boolean needShowDialog;

    /**
     * 弹框消息内容
     */
    public String content;

    /**
     * 交易状态
     */
    public int tradeStatus;

    /**
     * 审核状态
     */
    public int auditStatus;

    /**
     * Boolean getters use the "is" prefix, so this reads the needShowDialog field.
     */
    public boolean isNeedShowDialog() {
        return needShowDialog;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        this.needShowDialog = needShowDialog;
    }

    public String getContent() {
        return content;
    }

    /**
     * Any string is accepted, including null, and no check ties the content to needShowDialog.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
