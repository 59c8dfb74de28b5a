/*
 * Blocking prompt that asks the user to bind a POI. It closes itself when the bound broadcast
 * arrives or when AccountDelegate reports a binding on resume, and it ignores back presses.
 * Otherwise the only ways out are cancelBind, which cancels through AccountDelegate and closes,
 * and bindPoi, which starts binding and keeps the screen open.
 */
package com.components.erp.lib.passport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.settle.lib.R;

public class BindTipActivity extends Activity {

    private BroadcastReceiver mBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            BindTipActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_login_bind_tip);
        // 注册绑定广播
        registerReceiver(mBindReceiver, new IntentFilter("passport.action.account.bound"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches a binding that is already done when the screen returns, independent of the
        // broadcast.
        if (AccountDelegate.getInstance().isPoiBound()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the two calls must stay paired.
        unregisterReceiver(mBindReceiver);
    }

    @Override
    public void onBackPressed() {
        // 不允许直接返回
    }


    public void cancelBind(View v) {
        AccountDelegate.getInstance().cancelBind();
        finish();
    }

    public void bindPoi(View v) {
        AccountDelegate.getInstance().bindPoi();
    }
}
