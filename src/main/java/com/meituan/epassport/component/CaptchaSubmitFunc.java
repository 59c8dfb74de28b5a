/*
 * Bridges the captcha dialog's submit callback back to SmsCodeRequester: create is the only way to
 * build it, it keeps the requester and captcha builder, and each call resends the SMS request with
 * the entered code, cast to String.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.core.error.CaptchaHelper;

import rx.functions.Func1;

public final class CaptchaSubmitFunc implements Func1 {
  private final SmsCodeRequester presenter;

  private final CaptchaHelper.CaptchaConfig.CaptchaConfigBuilder captcha;

  private CaptchaSubmitFunc(SmsCodeRequester presenter, CaptchaHelper.CaptchaConfig.CaptchaConfigBuilder captcha) {
    this.presenter = presenter;
    this.captcha = captcha;
  }

  public static Func1 create(SmsCodeRequester presenter, CaptchaHelper.CaptchaConfig.CaptchaConfigBuilder captcha) {
    return new CaptchaSubmitFunc(presenter, captcha);
  }

  @Override
  public Object call(Object captchaCode) {
    return presenter.submitCaptcha(captcha, (String)captchaCode);
  }
}
