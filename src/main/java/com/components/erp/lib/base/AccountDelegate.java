package com.components.erp.lib.base;

import android.app.Activity;
import android.text.TextUtils;

import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.EPassportSDK;

/**
 * Singleton that passes every AccountApi call on to the implementation set with setAccountApi.
 */
public final class AccountDelegate implements AccountApi {

    private static AccountDelegate instance;

    /**
     * Static and unset by default; every forwarded call throws NullPointerException until
     * setAccountApi has run.
     */
    private static AccountApi accountApi;

    public static synchronized AccountDelegate getInstance() {
        if (instance == null) {
            instance = new AccountDelegate();
        }
        return instance;
    }

    public static void setAccountApi(AccountApi api) {
        accountApi = api;
    }

    private AppConfig config = null;

    private AccountDelegate() {

    }

    public boolean isLoggedIn() {
        // Logged in means only that the SDK holds a non-empty token, read directly rather than
        // through accountApi.
        return !TextUtils.isEmpty(EPassportSDK.getInstance().getToken(AppUtils.getApplication()));
    }

    @Override
    public boolean isBindPoi() {
        return accountApi.isBindPoi();
    }

    @Override
    public int getAccountStatus() {
        return accountApi.getAccountStatus();
    }

    @Override
    public void setAccountStatus(int status) {
        accountApi.setAccountStatus(status);
    }

    @Override
    public String getRole() {
        return accountApi.getRole();
    }

    @Override
    public String getPoiId() {
        return accountApi.getPoiId();
    }

    @Override
    public void login() {
        accountApi.login();
    }

    @Override
    public void modifyPassword2(Activity activity) {
        accountApi.modifyPassword2(activity);
    }

    @Override
    public void bindPhone2(Activity activity) {
        accountApi.bindPhone2(activity);
    }

    @Override
    public String getToken2() {
        return accountApi.getToken2();
    }

    @Override
    public String getBizAccountId() {
        return accountApi.getBizAccountId();
    }

    @Override
    public String getPartKey2() {
        return accountApi.getPartKey2();
    }

    @Override
    public String getLoginName() {
        return accountApi.getLoginName();
    }

    @Override
    public void logout2() {
        accountApi.logout2();
    }

    @Override
    public void logoutWithDelay() {
        accountApi.logoutWithDelay();
    }

    @Override
    public void openBindTip() {
        accountApi.openBindTip();
    }

    @Override
    public void bindPoi() {
        accountApi.bindPoi();
    }

    /**
     * Config is null until the host sets it, and callers such as the category and tenant requests
     * dereference it without a check.
     */
    public void setAppConfig(AppConfig config) {
        this.config = config;
    }

    public AppConfig getAppConfig() {
        return config;
    }

    /**
     * Token sent in the login-token header when no session user holds one.
     */
    public String getLoginToken() {
        return accountApi.getToken2();
    }

    /**
     * The server no longer accepts the token: the account is signed out and the sign-in screen
     * opened.
     */
    public void onTokenInvalid() {
        accountApi.logout2();
        accountApi.login();
    }

    public boolean isPoiBound() {
        return accountApi.isBindPoi();
    }

    /**
     * The user declined to bind a store: the account is signed out.
     */
    public void cancelBind() {
        accountApi.logout2();
    }

    /**
     * Prefix of per-account keys in the shared preferences.
     */
    public String getPrefsKeyPrefix() {
        return accountApi.getBizAccountId();
    }

    public String getShopId() {
        return accountApi.getPoiId();
    }

    /**
     * Key of this account's privacy approval (file "privacy_approval").
     */
    public String getPrivacyKey() {
        return accountApi.getBizAccountId();
    }

    /**
     * Signed in and bound to a store.
     */
    public boolean isAccountReady() {
        return isLoggedIn() && accountApi.isBindPoi();
    }

    public AccountInfo getAccountInfo() {
        return AccountInfo.getInstance();
    }

    /**
     * Whether self ordering is switched on for this account (per-account setting "selfOrder").
     */
    public boolean isSelfOrderEnabled() {
        return TenantPrefs.getInstance().getBoolean2("selfOrder", false);
    }

    public void setSelfOrderEnabled(boolean enabled) {
        TenantPrefs.getInstance().putBoolean2("selfOrder", enabled);
    }
}
