package com.sankuai.erp.mcashier.commonmodule.business.passport;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.components.erp.biz.epassport.EPassportAccount;
import com.components.erp.biz.epassport.EPassportListener;
import com.components.erp.lib.ErpSdk;
import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.base.TenantPrefs;
import com.components.erp.lib.passport.listener.LoginListenerDelegate;
import com.meituan.epassport.EPassportSDK;
import com.sankuai.erp.mcashier.StartupCheckReceiver;
import com.sankuai.erp.mcashier.StartupChecker;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.business.permission.PermissionManager;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.settle.lib.tenant.api.TenantApiProvider;
import com.sankuai.erp.mcashier.settle.lib.tenant.bean.TenantStateErp;

/**
 * Sets the account layer up at start: the account implementation and app config behind
 * AccountDelegate, the sign-in listener (whose tenant check also records the account's role), the
 * account SDK (ErpSdk.init installs EPassportSDK).
 * In the SwimLane environment the sign-in host is read like every other host, from the global
 * preferences (key "account_api"). A login success (sign-in, store bound, takeout shop bound) brings
 * the main screen, as the account screens leave that to the app, and runs the app's StartupChecker
 * (StartupCheckReceiver), which opens the bind-store prompt for an account with no store.
 */
public final class AccountInstaller {

    /** Lane key of the sign-in (account) service host. */
    public static final String KEY_ACCOUNT_API = "account_api";

    /** The application the layer was set up for (a test run makes a new one per test). */
    private static Application installed;

    private AccountInstaller() {
    }

    public static synchronized void install(Application application) {
        if (installed == application) {
            return;
        }
        AccountDelegate.setAccountApi(new EPassportAccount());
        AccountDelegate.getInstance().setAppConfig(new CashierAccountConfig(application));
        LoginListenerDelegate.setDelegate(new EPassportListener() {
            @Override
            public void onLoginStart() {
                // A signed-up account has had no tenant check: its role is recorded as a sign-in's is.
                requestTenantState(new AccountApi.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object state) {
                    }

                    @Override
                    public void onFailure(String message, int code) {
                    }
                });
                super.onLoginStart();
            }

            @Override
            protected void requestTenantState(final AccountApi.ResultCallback callback) {
                // Once the store check passes, the tenant state (api/v1/tenants/state) gives the
                // account's role: it is kept with the tenant state and the permissions follow it
                // before the sign-in counts as done. Without an answer the stored role stays.
                super.requestTenantState(new AccountApi.ResultCallback<Object>() {
                    @Override
                    public void onSuccess(final Object state) {
                        new ObservableCall<>(TenantApiProvider.getTenantApi().getTenantState()).setCallback(new ObservableCall.Callback<TenantStateErp>() {
                            @Override
                            public void onSuccess(TenantStateErp tenant) {
                                TenantPrefs.getInstance().putString2("role", tenant.role);
                                followRole();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                followRole();
                            }

                            @Override
                            public void onApiFailure(Throwable throwable, int code, String message) {
                                followRole();
                            }

                            private void followRole() {
                                PermissionManager.setRole(AccountDelegate.getInstance().getRole());
                                callback.onSuccess(state);
                            }
                        }).execute();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        callback.onFailure(message, code);
                    }
                });
            }
        });
        ErpSdk.getInstance().init(application);
        if (ApiHostConfig.SWIM_LANE.equals(ApiHostConfig.getHostName())) {
            String accountHost = ApiHostConfig.getHost(KEY_ACCOUNT_API);
            if (!TextUtils.isEmpty(accountHost)) {
                EPassportSDK.getInstance().setHost(accountHost);
            }
        }
        BroadcastReceiver openMain = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Router.build("mcashier://erp.mcashier/main")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .go(context);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(openMain, new IntentFilter("passport.action.login.success"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(openMain, new IntentFilter("passport.action.login.success"));
        }
        // The app's own login-success check: an account with no store is asked to bind one.
        StartupCheckReceiver startupCheck = new StartupCheckReceiver();
        startupCheck.checker = new StartupChecker();
        application.registerReceiver(startupCheck, new IntentFilter("passport.action.login.success"));
        installed = application;
    }
}
