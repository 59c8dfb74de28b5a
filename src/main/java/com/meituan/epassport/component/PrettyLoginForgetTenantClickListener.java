/*
 * Instances come only from create, which fixes the activity for the listener's life. Each click is
 * handed to that activity with the clicked view, and the listener does nothing else.
 */
package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks to the activity's onForgetTenantClick.
 */
public final class PrettyLoginForgetTenantClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginForgetTenantClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginForgetTenantClickListener(activity);
  }

  @Override
  public void onClick(View v) {
      activity.onForgetTenantClick(v);
  }
}
