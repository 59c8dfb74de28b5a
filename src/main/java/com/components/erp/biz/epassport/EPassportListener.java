/*
 * Reacts to e-passport sign-in events and fetches the tenant's settlement state. onLoginStart
 * shows a registration-success toast, opens RegisterSuccessActivity and clears the SDK sign-up
 * callback. requestTenantState queries the settle API for the tenant id in AppConfig and, when a
 * store is bound, caches bindPoi and poiId in TenantPrefs. It then reports to the callback, and
 * each failure branch passes a message and code to callback.onFailure.
 */
package com.components.erp.biz.epassport;

import android.content.Intent;

import com.components.erp.biz.activity.RegisterSuccessActivity;
import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.base.TenantPrefs;
import com.components.erp.lib.passport.listener.BaseLoginListener;
import com.components.erp.lib.settle.api.SettleApiProvider;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.settle.bean.TenantState;
import com.components.erp.lib.util.ToastUtil;
import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.constants.AccountGlobal;
import com.sankuai.erp.settle.biz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EPassportListener extends BaseLoginListener {
    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginStart() {
        ToastUtil.showToastRes(R.string.passport_login_register_success);
        // It is started from the application context, hence FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(AppUtils.getApplication(), RegisterSuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApplication().startActivity(intent);

        AccountGlobal.INSTANCE.initSignUpCallback(null);
    }

    @Override
    public void onLogout() {
        sendLoginAction("passport.action.account.bound");
    }

    @Override
    protected void requestTenantState(AccountApi.ResultCallback callback) {
        SettleApiProvider.getInstance()
                .getSettleResult(AccountDelegate.getInstance().getAppConfig().getTenantId())
                .enqueue(new Callback<Result<TenantState>>() {

                    @Override
                    public void onResponse(Call<Result<TenantState>> call, Response<Result<TenantState>> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().code == 200) {
                                TenantState state = response.body().data;
                                // The cache is written only when the state is successful and has a
                                // poi. Otherwise earlier cached values stay, yet the callback
                                // still receives onSuccess.
                                if (state != null && state.success && state.poi != null) {
                                    TenantPrefs.getInstance()
                                            .putBoolean2("bindPoi", state.success);
                                    TenantPrefs.getInstance().putString2("poiId", state.poi.poiId);
                                }
                                if (callback != null) {
                                    // state may be null here and is handed over unchanged.
                                    callback.onSuccess(state);
                                }
                            } else {
                                // For a server-level error, the error text is toasted and passed
                                // with the server code; code 500 yields onFailure(error, 500).
                                ToastUtil.showToast(response.body().error);
                                if (callback != null) {
                                    callback.onFailure(response.body().error, response.body().code);
                                }
                            }
                        } else {
                            if (callback != null) {
                                // On an HTTP failure or empty body, no toast is shown; the HTTP
                                // status message and status code are passed.
                                callback.onFailure(response.message(), response.code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<TenantState>> call, Throwable t) {
                        ToastUtil.showToastRes(R.string.passport_common_net_error);

                        if (callback != null) {
                            // A null throwable gives an empty message, and code -1 separates
                            // transport failures from HTTP and server codes.
                            callback.onFailure(t != null ? t.getMessage() : "", -1);
                        }
                    }
                });
    }
}
