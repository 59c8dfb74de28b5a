package com.sankuai.erp.mcashier.commonmodule.business.passport;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AppConfig;
import com.components.erp.lib.bean.LocationInfo;
import com.components.erp.lib.bean.ProtocolInfo;
import com.meituan.epassport.theme.EPassportTheme;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

/**
 * What the account layer needs to know about this app: version, environment and hosts (from
 * ApiHostConfig, so the SwimLane setting points sign-in and store binding at the same machine as
 * the rest), and the merchant (enterprise) sign-in with a merchant number.
 * The maker's app key and secret are not in the tree: both stay empty.
 */
public class CashierAccountConfig implements AppConfig {

    /** Enterprise (merchant) accounts: sign-in with merchant number, account and password. */
    static final int PART_TYPE_MERCHANT = 1;
    /** Settle business type of the cashier (as in settle SettleReq). */
    static final int BUSINESS_TYPE_CASHIER = 3;

    private final Application application;

    public CashierAccountConfig(Application application) {
        this.application = application;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getAppVersion() {
        try {
            // Flag 0, since only the version name is needed.
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure gives null, not an empty string.
            return null;
        }
    }

    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public String getSignKey() {
        return "";
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public String getServerUrl() {
        // The settle host also serves as the SwimLane host, so both follow ApiHostConfig together.
        return ApiHostConfig.getSettleHost();
    }

    @Override
    public boolean isDebugMode() {
        // A bit test on the installed application's flags. True only for a debuggable build.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public int getRegionCode() {
        // Region 86 as a number. getCountryCode returns the same value as a string, so keep the
        // two in step.
        return 86;
    }

    @Override
    public int getAccountType() {
        return 0;
    }

    @Override
    public int getTenantId() {
        // Returns the same constant as getBusinessType and ProtocolInfo.type, which is 3.
        return BUSINESS_TYPE_CASHIER;
    }

    @Override
    public String getCountryCode() {
        return "86";
    }

    @Override
    public String getLanguageCode() {
        return "zh";
    }

    @Override
    public boolean isOverseas() {
        return false;
    }

    @Override
    public String getHelpUrl() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        // the privacy policy the app ships (the older sign-up screen links the same page)
        return "file:///android_asset/privacyAgreement.html";
    }

    @Override
    public LocationInfo getLocationInfo() {
        // the app's own locate client: its newest fix (with the street it names, see GearsLocator.DETAIL), none while there is none
        android.location.Location location = LocatorSingleton.getLocator().getLocation();
        // Longitude is passed first. The street detail is null when the fix has no extras or no
        // "detail" entry, even though the fix itself is passed.
        return location == null ? null : new LocationInfo(location.getLongitude(), location.getLatitude(),
                location.getExtras() == null ? null : location.getExtras().getString("detail"));
    }

    @Override
    public ProtocolInfo getProtocolInfo() {
        ProtocolInfo info = new ProtocolInfo();
        // Only the type is filled in; the other protocol fields keep their defaults.
        info.type = BUSINESS_TYPE_CASHIER;
        return info;
    }

    @Override
    public int getBrandId() {
        return 0;
    }

    @Override
    public AccountApi.LoginSource getLoginSource() {
        // This config supplies no login source, no themes and no bind listener: each of these
        // returns null.
        return null;
    }

    @Override
    public EPassportTheme getTheme() {
        return null;
    }

    @Override
    public EPassportTheme getPassportTheme() {
        return null;
    }

    @Override
    public String getUuid() {
        return UuidHelper.getUuid();
    }

    @Override
    public int getBgSource() {
        return 0;
    }

    @Override
    public int getPartType() {
        // Merchant part type, so sign-in asks for a merchant number besides the account and
        // password.
        return PART_TYPE_MERCHANT;
    }

    @Override
    public String getEnv() {
        // The host name doubles as the environment, so SwimLane here is the same setting
        // AccountInstaller checks.
        return ApiHostConfig.getHostName();
    }

    @Override
    public String getSwimLaneHost() {
        return ApiHostConfig.getSettleHost();
    }

    @Override
    public String getSParam() {
        return "";
    }

    @Override
    public String getPlatform() {
        return "android";
    }

    @Override
    public int getDeviceType() {
        return -1;
    }

    @Override
    public int getRole() {
        // Fixed at 0. AccountInstaller takes the signed-in account's role from the tenant state
        // instead.
        return 0;
    }

    @Override
    public int getBusinessType() {
        return BUSINESS_TYPE_CASHIER;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public boolean isThemeFlagDisabled() {
        return false;
    }

    @Override
    public boolean isRegisterGuideEnabled() {
        return true;
    }

    @Override
    public String getUserAgentPrefix() {
        return "mcashier";
    }

    @Override
    public AccountApi.LoginSource getWaimaiBindSuccessListener() {
        return null;
    }
}
