/*
 * Stateless RxJava FuncN, shared as one instance, that passes the combined argument array to
 * AccountLoginFragment.buildLoginInfo and returns its result unchanged.
 */
package com.meituan.epassport.modules.login.view;

public final class AccountLoginArgsFunc implements rx.functions.FuncN {
    private static final AccountLoginArgsFunc INSTANCE = new AccountLoginArgsFunc();

    private AccountLoginArgsFunc() {}

    public static rx.functions.FuncN getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object[] args) {
        return AccountLoginFragment.buildLoginInfo(args);
    }
}
