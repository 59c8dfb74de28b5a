/*
 * Result of TokenApi.bind, holding the device id that Gson reads from the JSON key deviceID.
 */
package com.sankuai.erp.mcashier.business.push.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class TokenBindResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("deviceID")
    public String deviceID;
}
