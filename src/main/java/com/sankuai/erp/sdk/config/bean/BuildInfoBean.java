/*
 * Gson-mapped build and device description read from the "buildInfo" key. Strings start empty, so
 * a key absent from the JSON leaves "" when Gson builds through the no-argument constructor. An
 * explicit JSON null still yields null.
 */
package com.sankuai.erp.sdk.config.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BuildInfoBean {

    @SerializedName("deviceId")
    public String mDeviceId = "";
    @SerializedName("platform")
    public String mPlatform = "";
    @SerializedName("osType")
    public String mOSType = "";
    @SerializedName("os")
    public String mOS = "";
    @SerializedName("role")
    public String mRole = "";
    @SerializedName("sdk")
    public String mSdk = "";
    @SerializedName("model")
    public String mModel = "";
    @SerializedName("channel")
    public String mChannel = "";
    /**
     * urlType and customUrlInfo default to 0 and null when the keys are absent.
     */
    @SerializedName("urlType")
    public int mBaseUrlType;
    @SerializedName("customUrlInfo")
    public Map<String, String> mCustomUrlInfo;
    @SerializedName("versionCode")
    public int mVersionCode;
    @SerializedName("versionName")
    public String mVersionName = "";
    @SerializedName("offline")
    public boolean mOffline;

}
