/*
 * Shared base for account implementations. The store-binding flag, account status, role and store
 * id live in the per-account TenantPrefs file. Token, business account id, partKey and login name
 * come from the e-passport SDK's stored user. logout2 clears that user at once and broadcasts
 * passport.action.logout. logoutWithDelay first broadcasts passport.action.prelogout, then after
 * one second resets the prefs name and asks the SDK to log out. Subclasses supply the sign-in
 * activity and bindPoi.
 */
package com.components.erp.lib.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.components.erp.lib.passport.activity.BindTipActivity;
import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.EPassportSDK;

public abstract class BaseAccount implements AccountApi {

    @Override
    public boolean isBindPoi() {
        // Defaults to false when no flag has been cached for this account.
        return TenantPrefs.getInstance().getBoolean2("bindPoi", false);
    }

    @Override
    public int getAccountStatus() {
        return TenantPrefs.getInstance()
                .getInt2("accountStatus", 0);
    }

    @Override
    public void setAccountStatus(int status) {
        TenantPrefs.getInstance().putInt2("accountStatus", status);
    }

    @Override
    public String getRole() {
        return TenantPrefs.getInstance().getString2("role", "");
    }

    @Override
    public String getPoiId() {
        // Returns "0" when no store id has been cached.
        return TenantPrefs.getInstance().getString2("poiId", "0");
    }

    /**
     * The package is set, so only receivers inside this app get the broadcast.
     */
    protected void sendAction(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(AppUtils.getPackageName());
        AppUtils.getApplication().sendBroadcast(intent);
    }

    @Override
    public void modifyPassword2(Activity activity) {
        EPassportSDK.getInstance().modifyPassword(activity);
    }

    @Override
    public void bindPhone2(Activity activity) {
        EPassportSDK.getInstance().bindPhone(activity);
    }

    @Override
    public String getToken2() {
        return EPassportSDK.getInstance().getToken(AppUtils.getApplication());
    }

    @Override
    public String getBizAccountId() {
        return String.valueOf(EPassportSDK.getInstance().getUser(AppUtils.getApplication()).getBizAcctId());
    }

    @Override
    public String getPartKey2() {
        return EPassportSDK.getInstance().getUser(AppUtils.getApplication()).getPartKey();
    }

    @Override
    public String getLoginName() {
        return EPassportSDK.getInstance().getUser(AppUtils.getApplication()).getLogin();
    }

    @Override
    public void logout2() {
        // Clears the SDK's stored user directly, without the SDK logout call, then notifies
        // listeners.
        com.meituan.epassport.utils.AccountPrefs.clearUser(AppUtils.getApplication());
        sendAction("passport.action.logout");
    }

    @Override
    public void logoutWithDelay() {
        sendAction("passport.action.prelogout");

        // 先发预登出广播，1秒后再重置存储并调用SDK登出
        AppUtils.postDelayed(() -> {
            // Runs one second after the prelogout broadcast, inside the posted task.
            TenantPrefs.getInstance().resetPrefsName();
            EPassportSDK.getInstance().logout(AppUtils.getApplication(),
                    new EPassportSDK.ILogoutCallback() {

                        @Override
                        public void onLogoutSuccess() {
                            sendAction("passport.action.logout");
                        }

                        @Override
                        public void onLogoutFailure(String s) {
                            // If the SDK logout fails, the local clear runs instead, so listeners
                            // get passport.action.logout on either path.
                            logout2();
                        }
                    }
            );
        }, 1000L);
    }

    @Override
    public void login() {
        // NEW_TASK with CLEAR_TASK opens sign-in from the app context and drops every activity
        // already in the task.
        EPassportSDK.getInstance().customLogin(
                AppUtils.getApplication(),
                getLoginActivityClass(),
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void openBindTip() {
        Intent intent = new Intent(AppUtils.getApplication(), BindTipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApplication().startActivity(intent);
    }

    /**
     * Supplies the activity that login() opens through the SDK.
     */
    protected abstract Class<? extends FragmentActivity> getLoginActivityClass();
}
