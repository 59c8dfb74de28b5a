/*
 * Settlement body for normalSettle: the shared SettleReq fields plus a default channel and the
 * chosen administrative area's id and name.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class NormalSettleReq extends SettleReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int channel = 1100;

    public int adAreaId;
    public String adAreaName;

}
