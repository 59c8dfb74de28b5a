/*
 * Registration body: all login fields from PosInfoReq plus a verification code.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish;

import com.meituan.robust.ChangeQuickRedirect;

public class PosRegisterReq extends PosInfoReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String verifyCode;
}
