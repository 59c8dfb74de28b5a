/*
 * Connects the countdown button's completion event to the SMS verification fragment: when the
 * countdown finishes, it calls the fragment's enableCaptchaButton. The fragment is fixed through
 * the static create factory.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.core.view.CountdownButton;

public final class SmsCountdownFinishListener implements CountdownButton.CompletionListener {
  private final SMSVerificationFragment fragment;

  private SmsCountdownFinishListener(SMSVerificationFragment fragment) {
    this.fragment = fragment;
  }

  public static CountdownButton.CompletionListener create(SMSVerificationFragment fragment) {
    return new SmsCountdownFinishListener(fragment);
  }

  @Override
  public void onCompletion() {
    fragment.enableCaptchaButton();
  }
}
