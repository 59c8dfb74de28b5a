package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class WaimaiSettleReq extends SettleReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Channel 1211 marks the waimai flow on the shared settle endpoint.
     */
    public int channel = 1211;

    public int adAreaId;
    public String adAreaName;

}
