/*
 * Binds a click on the warning view to the activity given to create. The listener keeps no state
 * beyond that reference and only forwards the view.
 */
package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks to the activity's onWarningClick.
 */
public final class PrettyLoginWarningClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginWarningClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginWarningClickListener(activity);
  }

  @Override
  public void onClick(View v) {
      activity.onWarningClick(v);
  }
}
