package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks on the fourth option to the activity's onFourthOptionClick.
 */
public final class PrettyLoginFourthClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginFourthClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginFourthClickListener(activity);
  }

  @Override
  public void onClick(View v) {
      activity.onForgetAccountClick(v);
  }
}
