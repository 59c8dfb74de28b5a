/*
 * Store identity carried in SettleResultRsp.poi; poiId is a String here, while SettleResp.poiId is
 * an int.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class SettlePoiInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String poiId;
    public String name;
    public String address;
}
