/*
 * Gson-mapped configuration that holds the "buildInfo" and "userInfo" sections, which
 * SdkInitializer.applyConfig reads.
 */
package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

public class BaseConfigBean {
    @SerializedName(value = "buildInfo")
    public BuildInfoBean mBuildInfoBean;
    @SerializedName(value = "userInfo")
    public UserInfoBean mUserInfoBean;
}
