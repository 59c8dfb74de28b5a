/*
 * Singleton raw Func1 that casts each item to BizApiResponse and returns checkPolicy's result,
 * which lets the presenter use checkPolicy as an Rx filter.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Func1;

public final class PolicyMapper implements Func1 {
    private static final PolicyMapper INSTANCE = new PolicyMapper();

    private PolicyMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object t) {
        // An item that is not a BizApiResponse fails here with a ClassCastException.
        return ChangeAccountPresenter.checkPolicy((BizApiResponse) t);
    }
}
