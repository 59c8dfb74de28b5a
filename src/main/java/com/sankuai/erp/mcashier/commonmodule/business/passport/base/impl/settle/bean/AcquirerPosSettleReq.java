/*
 * Settlement body that adds store login credentials, a phone number and an SMS code to the shared
 * SettleReq fields.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 收单"代客下单"入驻
 * version:入驻协议版本，2
 * loginName:门店登录名
 * password:登录密码
 */

public class AcquirerPosSettleReq extends SettleReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int version = 2;

    /**
     * Its default channel differs from those of the other SettleReq subclasses.
     */
    public int channel = 1301;

    public String loginName;
    public String password;
    public String phone;
    public String smscode;
}
