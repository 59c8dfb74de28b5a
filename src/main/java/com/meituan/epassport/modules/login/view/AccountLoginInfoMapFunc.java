/*
 * RxJava Func1 mapping step that casts each value to AccountLoginInfo and returns whatever the
 * fragment's validateLoginInfo returns.
 */
package com.meituan.epassport.modules.login.view;

import com.meituan.epassport.modules.login.model.AccountLoginInfo;

public final class AccountLoginInfoMapFunc implements rx.functions.Func1 {
    private final AccountLoginFragment fragment;

    private AccountLoginInfoMapFunc(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Func1 create(AccountLoginFragment fragment) {
        return new AccountLoginInfoMapFunc(fragment);
    }

    @Override
    public Object call(Object value) {
        // That return value becomes the next value downstream, so this step can alter or replace
        // the login info.
        return fragment.validateLoginInfo((AccountLoginInfo) value);
    }
}
