/*
 * Gson-mapped user and session data read from the "userInfo" key. Absent numeric and boolean keys
 * become 0 or false, and absent strings stay "".
 */
package com.sankuai.erp.sdk.config.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {

    @SerializedName("loginToken")
    public String mLoginToken = "";
    @SerializedName("posId")
    public String mPosId = "";
    @SerializedName("uuid")
    public String mUUID = "";
    @SerializedName("userId")
    public int mUserId;
    @SerializedName("poiId")
    public String mPoiId = "";
    @SerializedName("tenantId")
    public String mTenantId = "";
    @SerializedName("crmVersion")
    public int mCrmVersion;
    /**
     * Stored as a long so that values beyond the int range still parse.
     */
    @SerializedName("configTimestamp")
    public long mConfigTimestamp;
    @SerializedName("rotaDailyCalculateTime")
    public int mRotaDailyCalculateTime;
    @SerializedName("isMasterPOS")
    public boolean mIsMasterPOS;

}
