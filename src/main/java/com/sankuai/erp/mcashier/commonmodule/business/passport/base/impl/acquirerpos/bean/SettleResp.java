/*
 * Holds the result of settle: a string no, an integer poiId and a bindResult flag, each exposed
 * through a getter and setter pair. Only the constructor consults PatchProxy.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettleResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String no;

    /**
     * Stored as an int, so an id must fit within Integer.MAX_VALUE.
     */
    private int poiId;

    private boolean bindResult;

    /**
     * Assigns nothing in either branch, so until the setters run, no is null, poiId is 0 and
     * bindResult is false.
     */
    public SettleResp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "705a5192f275c4e8cd363fa9b2104d3c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "705a5192f275c4e8cd363fa9b2104d3c", new Class[0], Void.TYPE);
        }
    }

    public String getNo() {
        return this.no;
    }

    public int getPoiId() {
        return this.poiId;
    }

    public boolean isBindResult() {
        return this.bindResult;
    }

    public void setBindResult(boolean bindResult) {
        this.bindResult = bindResult;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }
}
