/*
 * Serves as the SMS request's onErrorResumeNext function: each call casts its argument to
 * Throwable and lets SmsCodeRequester.resumeOnError decide whether the stream fails or ends empty.
 */
package com.meituan.epassport.component;

import rx.functions.Func1;

public final class SmsCodeErrorHandlerFunc implements Func1 {
  private final SmsCodeRequester presenter;

  private SmsCodeErrorHandlerFunc(SmsCodeRequester presenter) {
    this.presenter = presenter;
  }

  public static Func1 create(SmsCodeRequester presenter) {
    return new SmsCodeErrorHandlerFunc(presenter);
  }

  @Override
  public Object call(Object throwable) {
    return SmsCodeRequester.resumeOnError(presenter, (Throwable)throwable);
  }
}
