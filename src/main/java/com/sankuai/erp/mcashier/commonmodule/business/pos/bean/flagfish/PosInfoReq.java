/*
 * Request body for the POS login call, carrying merchant id, credentials and store details;
 * PosRegisterReq reuses every field for registration.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * POS登录请求信息，保存与请求pos的请求信息body<br/>
 */
public class PosInfoReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String merchantId;
    public String loginName;
    public String password;
    public String address;
    public String poiName;
    /**
     * Boxed, so it stays null when unset instead of defaulting to zero.
     */
    public Integer areaId;
    public String areaName;
    public String telephone;
}
