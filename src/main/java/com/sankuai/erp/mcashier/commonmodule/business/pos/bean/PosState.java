/*
 * Holds the server reply to the register, bind-state and login calls in PosStateApi.
 */
package com.sankuai.erp.mcashier.commonmodule.business.pos.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * POS登录信息<br>
 */
public class PosState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tenantId;
    /**
     * The JSON key stays tenantNo even though the field is named tenantNum.
     */
    @SerializedName("tenantNo")
    public String tenantNum;
    public String poiId;
    public String role;
    public Boolean bind;
}
