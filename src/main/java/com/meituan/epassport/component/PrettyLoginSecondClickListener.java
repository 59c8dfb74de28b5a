package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks on the second option to the activity's onSecondOptionClick.
 */
public final class PrettyLoginSecondClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginSecondClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginSecondClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onCloseClick(v);
  }
}
