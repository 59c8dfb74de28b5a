/*
 * Holds the store details the registration lookup returns, including whether a merchant account is
 * linked to the store.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean;

public class GetPoiInfoResp {

    // 门店ID
    public String poiId;

    // 门店名
    public String name;

    // 门店地址
    public String address;

    // 手机号
    public String phone;

    // 当前门店是否关联了商家账号
    public int claimStatus;
}
