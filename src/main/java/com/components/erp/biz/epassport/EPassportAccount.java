/*
 * Plugs the e-passport account into BaseAccount by naming LoginActivity as the sign-in screen and
 * by opening BindPoiActivity for store binding.
 */
package com.components.erp.biz.epassport;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.components.erp.biz.activity.BindPoiActivity;
import com.components.erp.biz.activity.LoginActivity;
import com.components.erp.lib.base.BaseAccount;
import com.components.erp.platform.util.AppUtils;

public class EPassportAccount extends BaseAccount {

    @Override
    protected Class<? extends FragmentActivity> getLoginActivityClass() {
        return LoginActivity.class;
    }

    @Override
    public void bindPoi() {
        Intent intent = new Intent(AppUtils.getApplication(), BindPoiActivity.class);
        // The start comes from the application context, which has no activity task, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getApplication().startActivity(intent);
    }
}
