/*
 * Wraps a PasswordPresenter as an RxJava Func1 whose call casts its argument to Throwable, passes
 * it with the presenter to PasswordPresenter.access$5500, and returns that call's result.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func1;

public final class ErrorHandler implements Func1 {
  private final PasswordPresenter presenter;

  private ErrorHandler(final PasswordPresenter presenter) {
    this.presenter = presenter;
  }

  public static Func1 create(final PasswordPresenter presenter) {
    return new ErrorHandler(presenter);
  }

  @Override
  public Object call(Object _e) {
    return PasswordPresenter.access$5500(this.presenter, ((Throwable)_e));
  }
}
