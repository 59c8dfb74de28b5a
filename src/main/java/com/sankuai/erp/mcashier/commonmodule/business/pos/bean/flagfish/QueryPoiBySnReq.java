/*
 * Request body for looking up a store by device model and serial number, both filled through the
 * constructor.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish;

import com.meituan.robust.ChangeQuickRedirect;

public class QueryPoiBySnReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String model;
    public String sn;

    public QueryPoiBySnReq(String model, String sn) {
        this.model = model;
        this.sn = sn;
    }
}
