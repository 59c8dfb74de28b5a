/*
 * Holds the details of a newly created account, built by BindFragment on success and handed to
 * RegisterCompleteFragment.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class AccountInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tenantNo;

    public String poiId;
    public String tenantId;
    public String password;
    public String phone;
    public String loginName;
}
