/*
 * Adapts a sign-up fragment to an RxJava Action1. Each emitted value is cast to Boolean and handed
 * to the fragment's setActionEnabled, so a non-Boolean value throws ClassCastException.
 */
package com.meituan.epassport.modules.signup.view;

import rx.functions.Action1;

public final class MobileSignUpEnableAction implements Action1 {

    private final MobileSignUpFragment fragment;

    private MobileSignUpEnableAction(MobileSignUpFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(MobileSignUpFragment fragment) {
        return new MobileSignUpEnableAction(fragment);
    }

    @Override
    public void call(Object enabled) {
        fragment.setActionEnabled((Boolean)enabled);
    }
}
