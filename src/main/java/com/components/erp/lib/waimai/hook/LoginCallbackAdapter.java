package com.components.erp.lib.waimai.hook;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.plugins.callbacks.PluginCallbacks;

/**
 * Keeps the base a() behavior and makes b(), c() and d() do nothing.
 */
public class LoginCallbackAdapter extends PluginCallbacks {

    @Override
    public void onForgetAccount(final FragmentActivity fragmentActivity) {
        super.onForgetAccount(fragmentActivity);
    }

    @Override
    public void onForgetPassword(FragmentActivity fragmentActivity) {

    }

    @Override
    public void onForgetAccountAndPassword(FragmentActivity fragmentActivity) {
    }

    @Override
    public void onForgetTenantClick(FragmentActivity fragmentActivity) {
    }
}
