package com.components.erp.lib.waimai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.components.erp.lib.passport.activity.BaseActivity;
import com.meituan.epassport.modules.login.model.User;

/**
 * Base of the takeout-account screens: hears the verified user that LoginVerifyCallback
 * broadcasts ("action_verify_done", extra "intent_key_user") and passes it to onVerifySuccess.
 */
public abstract class WaimaiBaseActivity extends BaseActivity {

    private final BroadcastReceiver verifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onVerifySuccess((User) intent.getSerializableExtra("intent_key_user"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(verifyReceiver, new IntentFilter("action_verify_done"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(verifyReceiver, new IntentFilter("action_verify_done"));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(verifyReceiver);
        super.onDestroy();
    }

    /**
     * The phone (or account) check of this screen passed.
     */
    protected void onVerifySuccess(User user) {
    }
}
