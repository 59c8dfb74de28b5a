/*
 * Runs as the SMS request's doOnSubscribe hook; each call tells the requester fixed at creation to
 * show its loading indicator.
 */
package com.meituan.epassport.component;

import rx.functions.Action0;

public final class SmsCodeShowLoadingAction implements Action0 {
  private final SmsCodeRequester presenter;

  private SmsCodeShowLoadingAction(SmsCodeRequester presenter) {
    this.presenter = presenter;
  }

  public static Action0 create(SmsCodeRequester presenter) {
    return new SmsCodeShowLoadingAction(presenter);
  }

  @Override
  public void call() {
    presenter.showLoading();
  }
}
