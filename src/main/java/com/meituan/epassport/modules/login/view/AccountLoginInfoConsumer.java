/*
 * RxJava Action1 that casts each emitted value to AccountLoginInfo and passes it to the fragment's
 * performLogin.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;

public final class AccountLoginInfoConsumer implements rx.functions.Action1 {
    private final AccountLoginFragment fragment;

    private AccountLoginInfoConsumer(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(AccountLoginFragment fragment) {
        return new AccountLoginInfoConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        // A value of any other type makes this cast throw ClassCastException before the fragment
        // is reached.
        fragment.performLogin((AccountLoginInfo) value);
    }
}
