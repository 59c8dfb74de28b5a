/*
 * Response of querySettleResult: a success flag, an integer bindStatus and the settled store's
 * details.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class SettleResultRsp {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SettlePoiInfo poi;
    public int bindStatus;
    public boolean success;

}
