/*
 * Gson-mapped build and device details. String fields start as "" and keep that value when their
 * key is missing, but an explicit JSON null sets them to null.
 */
package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BuildInfoBean {
    @SerializedName(value = "deviceId")
    public String mDeviceId = "";
    @SerializedName(value = "platform")
    public String mPlatform = "";
    @SerializedName(value = "osType")
    public String mOSType = "";
    @SerializedName(value = "os")
    public String mOS = "";
    @SerializedName(value = "role")
    public String mRole = "";
    @SerializedName(value = "sdk")
    public String mSdk = "";
    @SerializedName(value = "model")
    public String mModel = "";
    @SerializedName(value = "channel")
    public String mChannel = "";
    @SerializedName(value = "versionCode")
    public int mVersionCode;
    @SerializedName(value = "versionName")
    public String mVersionName = "";
    /**
     * PayServiceClient.setBaseUrl uses this value to pick a fixed host. mUrl is used only when the
     * type has no fixed host.
     */
    @SerializedName(value = "urlType")
    public int mBaseUrlType;
    public String mUrl;
    @SerializedName(value = "appId")
    public String mAppId;
    @SerializedName(value = "offline")
    public boolean mOffline;
    @SerializedName(value = "customUrlInfo")
    public Map<String, String> mCustomUrlInfo;
}
