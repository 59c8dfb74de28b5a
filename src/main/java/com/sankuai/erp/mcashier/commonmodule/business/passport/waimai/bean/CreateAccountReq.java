/*
 * Carries the account-creation request. BindFragment reuses one instance across submits, and
 * tenantNo and accountId are only set from a failed response.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class CreateAccountReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;
    public String id;
    public String phone;
    public String verifyCode;
    public String loginName;
    public String name;
    public String address;
    public String areaId;
    public String areaName;
    public String tenantNo;
    public String accountId;
    public String password;
}
