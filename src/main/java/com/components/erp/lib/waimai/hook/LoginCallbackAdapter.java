package com.components.erp.lib.waimai.hook;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.plugins.callbacks.c;

/**
 * Keeps the base a() behavior and makes b(), c() and d() do nothing.
 */
public class LoginCallbackAdapter extends c {

    @Override
    public void a(final FragmentActivity fragmentActivity) {
        super.a(fragmentActivity);
    }

    @Override
    public void b(FragmentActivity fragmentActivity) {

    }

    @Override
    public void c(FragmentActivity fragmentActivity) {
    }

    @Override
    public void d(FragmentActivity fragmentActivity) {
    }
}
