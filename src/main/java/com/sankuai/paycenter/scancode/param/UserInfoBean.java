package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped user session data. UserSession passes loginToken, posId and uuid into the Cookie
 * header, and HostRewriteInterceptor sends poiId as a query parameter. String fields start as ""
 * when their key is missing.
 */
public class UserInfoBean {
    @SerializedName(value = "userId")
    public int mUserId;
    @SerializedName(value = "loginToken")
    public String mLoginToken = "";
    @SerializedName(value = "posId")
    public String mPosId = "";
    @SerializedName(value = "uuid")
    public String mUUID = "";
    @SerializedName(value = "tenantId")
    public String mTenantId = "";
    @SerializedName(value = "poiId")
    public String mPoiId = "";
    @SerializedName(value = "crmVersion")
    public int mCrmVersion;
    @SerializedName(value = "isMasterPOS")
    public boolean mIsMasterPOS;
    @SerializedName(value = "configTimestamp")
    public long mConfigTimestamp;
    @SerializedName(value = "rotaDailyCalculateTime")
    public int mRotaDailyCalculateTime;
}
