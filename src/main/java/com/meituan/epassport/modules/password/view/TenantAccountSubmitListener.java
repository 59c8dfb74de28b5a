/*
 * A click listener that hands every click to submitForm on the VerifyTenantAndAccountFragment
 * given to create. There, the tenant and account inputs are checked before anything is sent.
 */
package com.meituan.epassport.modules.password.view;

import android.view.View;

public final class TenantAccountSubmitListener implements View.OnClickListener {
    private final VerifyTenantAndAccountFragment fragment;

    private TenantAccountSubmitListener(final VerifyTenantAndAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final VerifyTenantAndAccountFragment fragment) {
        return new TenantAccountSubmitListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.submitForm(v);
    }
}
