package com.components.erp.lib.base;

import com.components.erp.lib.bean.LocationInfo;
import com.components.erp.lib.bean.ProtocolInfo;
import com.meituan.epassport.theme.EPassportTheme;

/**
 * 账户系统需要的配置数据，由接入方实现
 */
public interface AppConfig {

    /**
     * Every value is supplied by the host app and read through AccountDelegate.getAppConfig.
     */
    String getAppKey();

    String getAppVersion();

    String getAppSecret();

    String getSignKey();

    int getPlatformType();

    String getServerUrl();

    /**
     * 是否debug
     */
    boolean isDebugMode();

    int getRegionCode();

    /**
     * Account type 10 switches category queries to shop type 2.
     */
    int getAccountType();

    /**
     * Used as the tenant id when asking the server for the store-binding state.
     */
    int getTenantId();

    String getCountryCode();

    String getLanguageCode();

    /**
     * 是否海外
     */
    boolean isOverseas();

    String getHelpUrl();

    String getPrivacyUrl();

    LocationInfo getLocationInfo();

    ProtocolInfo getProtocolInfo();

    int getBrandId();

    AccountApi.LoginSource getLoginSource();

    EPassportTheme getTheme();

    /**
     * Theme of the sign-in screens; null for the default one.
     */
    EPassportTheme getPassportTheme();

    String getUuid();

    int getBgSource();

    int getPartType();

    /**
     * Environment name (Online, Staging, Beta, Dev, Test, SwimLane) that picks the API host.
     */
    String getEnv();

    /**
     * API host in the SwimLane environment.
     */
    String getSwimLaneHost();

    /**
     * Value of the "s" query parameter of every settle request.
     */
    String getSParam();

    String getPlatform();

    /**
     * Device type header; -1 sends none.
     */
    int getDeviceType();

    int getRole();

    int getBusinessType();

    String getBrand();

    boolean isThemeFlagDisabled();

    /**
     * Whether sign-up first shows the guide (own sign-up or takeout account).
     */
    boolean isRegisterGuideEnabled();

    String getUserAgentPrefix();

    /**
     * Handles the "done" button after a takeout account was bound; null sends login success.
     */
    AccountApi.LoginSource getWaimaiBindSuccessListener();
}
