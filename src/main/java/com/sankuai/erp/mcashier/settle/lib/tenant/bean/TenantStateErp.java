package com.sankuai.erp.mcashier.settle.lib.tenant.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商家状态信息
 */
public class TenantStateErp {

    /**
     * 商家 id
     */
    @SerializedName("tenantId")
    public String tenantId;
    /**
     * poi id
     */
    @SerializedName("poiId")
    public String poiId;
    /**
     * 角色名称
     */
    @SerializedName("role")
    public String role;
    /**
     * 体验账号标志
     */
    @SerializedName("experienceAccount")
    public boolean experienceAccount;
    /**
     * 是否绑定本地收银，可能为 null
     */

    @SerializedName("bindPoi")
    public Boolean bindPoi;

}
