/*
 * Plain data holder grouping an app id, device model and serial number with random and sign string
 * values.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish;

import com.meituan.robust.ChangeQuickRedirect;

public class PosInfoReqBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appId;
    public String model;
    public String sn;
    public String random;
    public String sign;
}
