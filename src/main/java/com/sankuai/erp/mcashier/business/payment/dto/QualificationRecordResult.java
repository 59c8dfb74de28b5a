/*
 * Holds the qualification record returned by queryQualificationRecordStatus: audit and trade
 * status codes, a content text and a show-dialog flag.
 */
package com.sankuai.erp.mcashier.business.payment.dto;

public class QualificationRecordResult {

    /**
     * Fields are public as well as wrapped by accessors, so both routes read and write the same
     * values.
     */
    public int auditStatus;
    public int tradeStatus;
    public String content;
    public boolean needShowDialog;

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getContent() {
        return content;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public boolean isNeedShowDialog() {
        return needShowDialog;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        this.needShowDialog = needShowDialog;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
