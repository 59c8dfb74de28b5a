/*
 * Holds businessType, channel and openId, the same three values bindPos takes as query parameters,
 * with the first two defaulted.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * desc:收银绑定
 */

public class BindPosReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int businessType = 3;
    public int channel = 1300;
    public String openId;

}
