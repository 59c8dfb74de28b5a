/*
 * Adapts AccountLoginPresenter.recoverFromError to an untyped Func1, used by the second
 * onErrorResumeNext in getObservable. Its argument is cast to Throwable.
 */
package com.meituan.epassport.modules.login.presenter;

import rx.functions.Func1;

public final class RecoverErrorFunc implements Func1 {
  private final AccountLoginPresenter presenter;

  private RecoverErrorFunc(final AccountLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Func1 create(AccountLoginPresenter presenter) {
    return new RecoverErrorFunc(presenter);
  }

  @Override
  public Object call(Object throwable) {
    return presenter.recoverFromError((Throwable) throwable);
  }
}
