/*
 * Result of either settle call: the created poiId, a number string and whether binding succeeded.
 * The no-argument constructor and setters let the response be created empty and then filled in.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

/**
 * 结算结果
 */

public class SettleResp {

    private int poiId;
    private String no;
    private boolean bindResult;

    public SettleResp() {
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public boolean isBindResult() {
        return bindResult;
    }

    public void setBindResult(boolean bindResult) {
        this.bindResult = bindResult;
    }

}
