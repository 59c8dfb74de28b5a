/*
 * Forwards each click, with its view, to WeakPasswordFragment.submitPasswords through a listener
 * that can be built only by create.
 */
package com.meituan.epassport.component;

import android.view.View;

public final class WeakPasswordToggleClickListener implements View.OnClickListener {
    private final WeakPasswordFragment fragment;

    private WeakPasswordToggleClickListener(WeakPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(WeakPasswordFragment fragment) {
        return new WeakPasswordToggleClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.submitPasswords(view);
    }
}
