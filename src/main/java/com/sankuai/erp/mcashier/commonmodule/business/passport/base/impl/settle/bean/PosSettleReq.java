/*
 * Settlement body for posSettle: the shared SettleReq fields plus its own default channel and an
 * administrative area id and name.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class PosSettleReq extends SettleReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int channel = 1300;

    public int adAreaId;
    public String adAreaName;

}
