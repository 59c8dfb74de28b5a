/*
 * Gathers account actions in one class, and most of them pass straight through to AccountDelegate,
 * EPassportSDK, LoginListenerDelegate or TenantPrefs. A lazily created singleton reads the store
 * id and account id. Static helpers sign in and save the session, start the store-binding check,
 * open recovery, register and sign-in screens, and read or write binding state. setBindPoiId
 * writes the same poiId key that getPoiId reads.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.base.TenantPrefs;
import com.components.erp.lib.passport.listener.LoginListenerDelegate;
import com.components.erp.lib.util.SessionState;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.core.extra.UserSessionHelper;

/**
 * 和账号相关的管理类
 */
public final class PassportManager {

    private static PassportManager instance = null;

    public PassportManager() {
    }

    /**
     * Being synchronized means concurrent first calls create one instance, and every later call
     * returns that same object.
     */
    public static synchronized PassportManager getInstance() {
        if (instance == null) {
            instance = new PassportManager();
        }
        return instance;
    }

    /**
     * 获取当前门店的POI_ID
     */
    public String getPoiId() {
        // The value "0" is passed to TenantPrefs as the default for a missing poiId key.
        return TenantPrefs.getInstance().getString2("poiId", "0");
    }

    // ---- The account actions of the older sign-in screens; they pass on to the account layer
    // (AccountDelegate, EPassportSDK) that the app's sign-in uses. ----

    /**
     * Signs in with merchant number, account and password, then checks the store binding like the
     * sign-in screen does (login success or fail broadcast).
     */
    public static void login(final FragmentActivity activity, String tenant, String login, String password) {
        AccountLoginInfo info = new AccountLoginInfo(login, tenant, password, "",
                AccountDelegate.getInstance().getAppConfig().getPartType(), 0);
        // On success, the user is stored in SessionState and saved through UserSessionHelper
        // before checkTenantState runs. On failure, the message is shown first and then the
        // exception goes to the listener.
        EPassportSDK.getInstance().accountLogin(activity, info, new EPassportSDK.ILoginCallback() {
            @Override
            public void onLoginSuccess(FragmentActivity a, User user) {
                SessionState.user = user;
                UserSessionHelper.saveUser(a, user);
                LoginListenerDelegate.getInstance().checkTenantState();
            }

            @Override
            public void onLoginFailure(FragmentActivity a, BizApiException e) {
                // Passes 登录失败 to getShowMessage as its fallback text, and showMessage drops any
                // null or empty result.
                showError(a, e.getShowMessage("登录失败"));
                LoginListenerDelegate.getInstance().onLoginFailed(e);
            }
        });
    }

    /**
     * The sign-in finished: the store-binding check decides where the user goes.
     */
    public static void onLoginSuccess(Activity activity) {
        LoginListenerDelegate.getInstance().checkTenantState();
    }

    public static void onRegisterSuccess() {
        LoginListenerDelegate.getInstance().onLoginStart();
    }

    /**
     * The login-start notification fires before the activity is finished.
     */
    public static void navigateAfterRegister(Activity activity) {
        onRegisterSuccess();
        activity.finish();
    }

    public static void showError(Activity activity, String message) {
        showMessage(activity, message);
    }

    public static void showErrorMessage(Activity activity, String message) {
        showMessage(activity, message);
    }

    /**
     * Both error helpers end here. A null activity or a null or empty message shows nothing, so
     * callers need no checks of their own.
     */
    public static void showMessage(Activity activity, String message) {
        if (activity != null && message != null && message.length() > 0) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each of the three recovery helpers opens exactly one EPassportSDK v2 flow from the given
     * activity: account, account with password, or tenant.
     */
    public static void forgetAccount(Activity activity) {
        EPassportSDK.getInstance().v2ForgetAccount(activity);
    }

    public static void forgetPassword(Activity activity) {
        EPassportSDK.getInstance().v2ForgetAccountAndPassword(activity);
    }

    public static void forgetTenant(Activity activity) {
        EPassportSDK.getInstance().v2ForgetTenant(activity);
    }

    public static void openRegisterPage(Activity activity) {
        // Starts RegisterActivity through an explicit Intent, unlike the sign-in openers below,
        // which go through AccountDelegate.
        activity.startActivity(new Intent(activity, com.components.erp.biz.activity.RegisterActivity.class));
    }

    /**
     * Opens the sign-in screen of the app.
     */
    public static void openPage(Activity activity) {
        // The activity argument is not used; like openAccountLogin, this only calls
        // AccountDelegate.login.
        AccountDelegate.getInstance().login();
    }

    public static void openAccountLogin() {
        AccountDelegate.getInstance().login();
    }

    public static void bindPoi() {
        AccountDelegate.getInstance().bindPoi();
    }

    public static void cancelBinding() {
        AccountDelegate.getInstance().cancelBind();
    }

    public static boolean isBound() {
        return AccountDelegate.getInstance().isPoiBound();
    }

    /**
     * Stores the store id a finished onboarding gave, marking the account bound.
     */
    public static void setBindPoiId(String poiId) {
        // The flag is written before the id. From then on, getPoiId returns this poiId instead of
        // its "0" default.
        TenantPrefs.getInstance().putBoolean2("bindPoi", true);
        TenantPrefs.getInstance().putString2("poiId", poiId);
    }

    /**
     * Onboarding finished: tells the sign-in layer the account is bound.
     */
    public static void finishSettle() {
        LoginListenerDelegate.getInstance().onLogout();
    }

    public static String getTenantId() {
        return AccountDelegate.getInstance().getPartKey2();
    }

    public static String getPrivacyApprovalKey() {
        return AccountDelegate.getInstance().getPrivacyKey();
    }

    /**
     * Unlike the static readers above, this one is an instance method and is reached through
     * getInstance().
     */
    public String getAccountId() {
        return AccountDelegate.getInstance().getBizAccountId();
    }
}
