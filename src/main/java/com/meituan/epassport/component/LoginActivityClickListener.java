/*
 * Forwards each click, with its view, to V2LoginActivity.onWarningClick through a listener that
 * can be built only by create.
 */
package com.meituan.epassport.component;

import android.view.View;

public final class LoginActivityClickListener implements View.OnClickListener {
    private final V2LoginActivity activity;

    private LoginActivityClickListener(V2LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(V2LoginActivity activity) {
        return new LoginActivityClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onWarningClick(view);
    }
}
