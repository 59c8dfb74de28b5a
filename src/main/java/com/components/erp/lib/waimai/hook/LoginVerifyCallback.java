/*
 * After the base class handles a successful account check, announces the verified user to the app
 * through a package-scoped broadcast; failures only reach the base class, so no broadcast is sent
 * for them.
 */
package com.components.erp.lib.waimai.hook;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.AccountVerifyCallback;

public class LoginVerifyCallback extends AccountVerifyCallback {


    @Override
    public void onAccountVerifySuccess(final FragmentActivity activity, final User account) {
        super.onAccountVerifySuccess(activity, account);

        Intent intent = new Intent("action_verify_done");
        intent.putExtra("intent_key_user", account);
        // Setting the package limits delivery to receivers inside this app, so the user object is
        // not broadcast to other apps.
        intent.setPackage(AppUtils.getPackageName());
        AppUtils.getApplication().sendBroadcast(intent);
    }

    @Override
    public void onAccountVerifyFailure(FragmentActivity activity, Throwable throwable) {
        super.onAccountVerifyFailure(activity, throwable);
    }
}
