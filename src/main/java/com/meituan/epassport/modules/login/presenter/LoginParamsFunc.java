/*
 * Adapts AccountLoginPresenter.loginAccount to an untyped Func2 for ClearIconBinder.createRequest.
 * The first argument becomes v_token and the second becomes captcha_code.
 */
package com.meituan.epassport.modules.login.presenter;

import rx.functions.Func2;

public final class LoginParamsFunc implements Func2 {
  private final AccountLoginPresenter presenter;

  private LoginParamsFunc(final AccountLoginPresenter presenter) {
    this.presenter = presenter;
  }

  public static Func2 create(AccountLoginPresenter presenter) {
    return new LoginParamsFunc(presenter);
  }

  @Override
  public Object call(Object o, Object o2) {
    return presenter.loginAccount((String) o, (String) o2);
  }
}
