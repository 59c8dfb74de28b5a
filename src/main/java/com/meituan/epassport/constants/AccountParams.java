/*
 * Mutable holder for the app key and secret, sub-brand key and secret, version, platform, part
 * type, background source and extra request values. EPassportConfig.init fills it and
 * AccountGlobal shares it. Several getters are aliases over the same fields: a and getAccountType
 * return partType, getServicePhone returns bizServicePhone, and the sub-brand getters return the
 * waimai key and secret. getTenantFlag is not stored but is computed from the current theme on
 * each call.
 */
package com.meituan.epassport.constants;

public class AccountParams {

    private int partType;
    private int bgSource;
    private String appKey;
    private String appSecret;
    private String subBrandWaimaiAppKey;
    private String subBrandWaimaiAppSecret;
    private String appVersion;
    /**
     * Write-only in this class; no getter reads it back.
     */
    private String platform;
    /**
     * Both extra params default to empty strings, and setUt and setAccessToken turn null into
     * empty. They stay non-null unless their plain setters are handed null.
     */
    private String extraParamOne = "";
    private String extraParamTwo = "";
    private String bizServicePhone;


    public int getPartType() {
        return partType;
    }

    public void setPartType(int type) {
        this.partType = type;
    }

    public int getBgSource() {
        return bgSource;
    }

    public void setBgSource(int bgSource) {
        this.bgSource = bgSource;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSubBrandWaimaiAppKey() {
        return subBrandWaimaiAppKey;
    }

    public void setSubBrandWaimaiAppKey(String subBrandWaimaiAppKey) {
        this.subBrandWaimaiAppKey = subBrandWaimaiAppKey;
    }

    public String getSubBrandWaimaiAppSecret() {
        return subBrandWaimaiAppSecret;
    }

    public void setSubBrandWaimaiAppSecret(String subBrandWaimaiAppSecret) {
        this.subBrandWaimaiAppSecret = subBrandWaimaiAppSecret;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getExtraParamOne() {
        return extraParamOne;
    }

    public void setExtraParamOne(String extraParamOne) {
        this.extraParamOne = extraParamOne;
    }

    public String getExtraParamTwo() {
        return extraParamTwo;
    }

    public void setExtraParamTwo(String extraParamTwo) {
        this.extraParamTwo = extraParamTwo;
    }

    public String getBizServicePhone() {
        return bizServicePhone;
    }

    public void setBizServicePhone(String bizServicePhone) {
        this.bizServicePhone = bizServicePhone;
    }



    /**
     * Stored and returned as is; nothing in this class gives its values meaning.
     */
    private int passwordFilterType;

    public int a() {
        return getPartType();
    }

    public String getServicePhone() {
        return bizServicePhone;
    }

    public String getSubBrandAppKey() {
        return subBrandWaimaiAppKey;
    }

    public String getSubBrandAppSecret() {
        return subBrandWaimaiAppSecret;
    }

    /**
     * First value of the pretty login's request helper (device fingerprint), sent as extraParamTwo.
     */
    public void setUt(String ut) {
        setExtraParamTwo(ut == null ? "" : ut);
    }

    /**
     * Second value of the pretty login's request helper (uuid), sent as extraParamOne.
     */
    public void setAccessToken(String accessToken) {
        setExtraParamOne(accessToken == null ? "" : accessToken);
    }

    /**
     * Non-zero when accounts belong to a merchant (tenant): enterprise part types.
     */
    public int getAccountType() {
        return partType;
    }

    /**
     * Non-zero shows the "forgot merchant number" entry: only where the merchant number is typed.
     */
    public int getTenantFlag() {
        // A null theme gives 0, so the flag is 1 only when a theme exists and reports merchant
        // code login.
        return com.meituan.epassport.theme.ThemeHolder.theme != null
                && com.meituan.epassport.theme.ThemeHolder.theme.isMerchantCodeLogin() ? 1 : 0;
    }

    public int getPasswordFilterType() {
        return passwordFilterType;
    }

    public void setPasswordFilterType(int passwordFilterType) {
        this.passwordFilterType = passwordFilterType;
    }
}
