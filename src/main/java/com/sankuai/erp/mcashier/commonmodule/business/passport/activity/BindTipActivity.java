/*
 * Shows a prompt to bind a store and closes itself once binding is done, either on a bound
 * broadcast or on finding the account bound at resume, or when the user cancels.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;

@Route("mcashier://erp.mcashier/bind/tip")
public class BindTipActivity extends Activity {

    private BroadcastReceiver mBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Public with one View parameter, the form that click handlers declared in layout XML need;
     * unlike cancelBind it leaves the screen open.
     */
    public void bindPoi(View view) {
        PassportManager.bindPoi();
    }

    public void cancelBind(View view) {
        PassportManager.cancelBinding();
        finish();
    }

    /**
     * Back is swallowed, so the prompt can only be left by binding or cancelling.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_login_bind_tip);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity.
        registerReceiver(mBindReceiver, new IntentFilter("passport.action.account.bound"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBindReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PassportManager.isBound()) {
            finish();
        }
    }
}
