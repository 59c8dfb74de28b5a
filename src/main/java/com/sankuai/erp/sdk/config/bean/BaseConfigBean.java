/*
 * Gson-mapped root of the configuration JSON, holding the userInfo and buildInfo objects under
 * those keys.
 */
package com.sankuai.erp.sdk.config.bean;

import com.google.gson.annotations.SerializedName;

public class BaseConfigBean {

    @SerializedName("userInfo")
    public UserInfoBean mUserInfoBean;
    @SerializedName("buildInfo")
    public BuildInfoBean mBuildInfoBean;

}
