package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks on the first option to the activity's onFirstOptionClick.
 */
public final class PrettyLoginFirstClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginFirstClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginFirstClickListener(activity);
  }

  @Override
  public void onClick(View v) {
      activity.onWarningClick(v);
  }
}
