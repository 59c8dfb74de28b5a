/*
 * Handles login outcomes the same way for all subclasses. A failure shows a toast and broadcasts a
 * fail action. After login, a tenant-state check decides the result. The subclass fetches that
 * state through requestTenantState. Success clears the SDK login callback and broadcasts success.
 * Failure shows a toast, broadcasts fail and logs the account out. Subclasses still supply the
 * start, cancel and logout callbacks.
 */
package com.components.erp.lib.passport.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.settle.bean.TenantState;
import com.components.erp.lib.util.ToastUtil;
import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.sankuai.erp.settle.lib.R;

public abstract class BaseLoginListener implements LoginListener {

    @Override
    public void onLoginFailed(Exception e) {
        String message = null;
        // Only EpassportException carries a user-facing message. Any other exception, a null one,
        // or an empty message falls back to the generic login-fail string.
        if (e != null && e instanceof EpassportException) {
            message = ((EpassportException)e).getShowMessage();
        }
        ToastUtil.showToast(TextUtils.isEmpty(message) ? AppUtils.getString(R.string.passport_login_fail) : message);
        sendLoginAction("passport.action.login.fail");
    }

    @Override
    public void checkTenantState() {
        requestTenantState(new AccountApi.ResultCallback<TenantState>() {
            @Override
            public void onSuccess(TenantState data) {
                EPassportSDK.getInstance().setLoginCallback(null);
                sendLoginAction("passport.action.login.success");
            }

            @Override
            public void onFailure(String message, int error) {
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showToastRes(R.string.passport_login_fail);
                } else {
                    ToastUtil.showToast(message);
                }
                sendLoginAction("passport.action.login.fail");
                // The fail broadcast goes out before logout2, so receivers learn of the failure
                // before the logout runs.
                AccountDelegate.getInstance().logout2();
            }
        });
    }

    /**
     * Although declared generic, checkTenantState calls it with a TenantState callback, so
     * implementations must deliver TenantState data.
     */
    protected abstract <T> void requestTenantState(AccountApi.ResultCallback<T> callback);

    protected void sendLoginAction(String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(AppUtils.getPackageName());
        AppUtils.getApplication().sendBroadcast(intent);
    }
}
