/*
 * Forwards each click, with its view, to WeakPasswordFragment.onLogoutClick through a listener
 * that can be built only by create.
 */
package com.meituan.epassport.component;

import android.view.View;

public final class WeakPasswordClickListener implements View.OnClickListener {
    private final WeakPasswordFragment fragment;

    private WeakPasswordClickListener(WeakPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WeakPasswordFragment fragment) {
        return new WeakPasswordClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onLogoutClick(view);
    }
}
