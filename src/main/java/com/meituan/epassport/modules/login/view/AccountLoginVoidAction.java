/*
 * RxJava Action1 that casts each emitted value to Void and forwards it to the fragment's
 * onInfoClick.
 */
package com.meituan.epassport.modules.login.view;

public final class AccountLoginVoidAction implements rx.functions.Action1 {
    private final AccountLoginFragment fragment;

    private AccountLoginVoidAction(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(AccountLoginFragment fragment) {
        return new AccountLoginVoidAction(fragment);
    }

    @Override
    public void call(Object value) {
        // A Void value can only be null, so the fragment learns only that an event happened.
        fragment.onInfoClick(((java.lang.Void) (value)));
    }
}
