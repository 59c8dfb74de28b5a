/*
 * Adapts a sign-up fragment to an RxJava Func1. It casts each emitted value to CharSequence and
 * returns whatever the fragment's convertText yields for it.
 */
package com.meituan.epassport.modules.signup.view;

import rx.functions.Func1;

public final class MobileSignUpTextFunc implements Func1 {

    private final MobileSignUpFragment fragment;

    private MobileSignUpTextFunc(MobileSignUpFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(MobileSignUpFragment fragment) {
        return new MobileSignUpTextFunc(fragment);
    }

    @Override
    public Object call(Object text) {
        return fragment.convertText((CharSequence)text);
    }

}
