package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks on the third option to the activity's onThirdOptionClick.
 */
public final class PrettyLoginThirdClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginThirdClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginThirdClickListener(activity);
  }

  @Override
  public void onClick(View v) {
      activity.onForgetTenantClick(v);
  }
}
