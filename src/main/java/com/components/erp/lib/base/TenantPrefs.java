/*
 * Stores tenant state in a private SharedPreferences file. Its name joins "TenantStatus", the API
 * environment name, the partKey and the business account id, so each environment and account keeps
 * separate values. getInstance rebuilds the name on every call, so each read or write uses the
 * account signed in at that moment.
 */
package com.components.erp.lib.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.lib.net.ApiHost;
import com.components.erp.platform.util.AppUtils;

/**
 * 按环境和账号区分存储的租户状态
 */
public final class TenantPrefs {
    private static TenantPrefs instance;
    /**
     * Taken once when the singleton is created, so AppUtils must already hold the Application.
     */
    private Context context = AppUtils.getApplication();
    private String prefsName;

    public static synchronized TenantPrefs getInstance() {
        if (instance == null) {
            instance = new TenantPrefs();
        }
        // This reaches AccountDelegate, so an AccountApi must be set. For example, env "Online",
        // partKey "p1" and id "42" give "TenantStatusOnlinep142".
        instance.updatePrefsName();
        return instance;
    }

    private TenantPrefs() {

    }

    public TenantPrefs putString2(String key, String value) {
        // commit writes synchronously, so the value is saved when the call returns; each put opens
        // its own editor.
        getEditor().putString(key, value).commit();
        return this;
    }

    public TenantPrefs putInt2(String key, int value) {
        getEditor().putInt(key, value).commit();
        return this;
    }

    public TenantPrefs putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
        return this;
    }

    public String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    }

    private void updatePrefsName() {
        prefsName = "TenantStatus" + ApiHost.getEnvName() + AccountDelegate.getInstance().getPartKey2() + AccountDelegate.getInstance().getBizAccountId();
    }

    public void resetPrefsName() {
        // The bare name holds only until the next getInstance call rebuilds it from the current
        // account.
        prefsName = "TenantStatus";
    }
}
