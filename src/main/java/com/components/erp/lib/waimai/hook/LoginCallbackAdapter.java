/*
 * Subclass of the login plugin callbacks that overrides four forget-entry hooks, three of them
 * with empty bodies.
 */
package com.components.erp.lib.waimai.hook;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.plugins.callbacks.PluginCallbacks;

/**
 * Keeps the base onForgetAccount behaviour and makes the other forget callbacks do nothing.
 */
public class LoginCallbackAdapter extends PluginCallbacks {

    /**
     * This override only calls super, so the base behaviour stays in place and removing it changes
     * nothing.
     */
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
