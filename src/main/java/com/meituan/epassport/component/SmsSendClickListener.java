/*
 * Passes each click on the send view, with that view, to the fragment's onCommitClick. The
 * fragment is fixed when create builds the listener.
 */
package com.meituan.epassport.component;

import android.view.View;

public final class SmsSendClickListener implements View.OnClickListener {
  private final SMSVerificationFragment fragment;

  private SmsSendClickListener(SMSVerificationFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(SMSVerificationFragment fragment) {
    return new SmsSendClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment.onCommitClick(v);
  }
}
