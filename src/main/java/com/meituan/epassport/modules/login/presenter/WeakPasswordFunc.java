/*
 * Adapts AccountLoginPresenter.checkWeakPassword to an untyped Func1, used as the last filter in
 * getObservable. The argument is cast to BizApiResponse<User> without a check, and the returned
 * Boolean decides whether the item passes to onNext.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Func1;

public final class WeakPasswordFunc implements Func1 {
  private final AccountLoginPresenter presenter;

  private WeakPasswordFunc(final AccountLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Func1 create(AccountLoginPresenter presenter) {
    return new WeakPasswordFunc(presenter);
  }

  @Override
  public Object call(Object response) {
    return presenter.checkWeakPassword((BizApiResponse<User>) response);
  }
}
