/*
 * Returned by account creation; BindFragment treats errorCode 0 as success and reads the ids in
 * either case.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class CreateAccountRes {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer errorCode;
    public String poiId;
    public String tenantId;
    public String tenantNo;
    public String accountId;
}
