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
}
