/*
 * Forwards clicks to the same onCommitClick as the send listener, so both views lead into one
 * fragment handler; create fixes the fragment.
 */
package com.meituan.epassport.component;

import android.view.View;

public final class SmsVerifyClickListener implements View.OnClickListener {
  private final SMSVerificationFragment fragment;

  private SmsVerifyClickListener(SMSVerificationFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SMSVerificationFragment fragment) {
    return new SmsVerifyClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
        fragment.onCommitClick(v);
  }
}
