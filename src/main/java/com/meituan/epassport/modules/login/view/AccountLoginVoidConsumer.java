/*
 * RxJava Action1 that casts each emitted value to Void and forwards it to the fragment's
 * toggleKeepPwd.
 */
package com.meituan.epassport.modules.login.view;

public final class AccountLoginVoidConsumer implements rx.functions.Action1 {
    private final AccountLoginFragment fragment;

    private AccountLoginVoidConsumer(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(AccountLoginFragment fragment) {
        return new AccountLoginVoidConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        // A Void value can only be null, so the fragment receives a signal only, with no data.
        fragment.toggleKeepPwd(((java.lang.Void) (value)));
    }
}
