/*
 * Holds the deviceId that Gson reads from the data value of a successful bind reply.
 */
package com.sankuai.erp.xpush.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindResponse {
    @Expose
    @SerializedName("deviceId")
    public String deviceId;
}
