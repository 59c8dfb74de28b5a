/*
 * Forwards each click, with the clicked view, to the login activity captured at creation. The
 * constructor is private, so instances come only from the static create factory.
 */
package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks to the activity's onCloseClick.
 */
public final class PrettyLoginCloseClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginCloseClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginCloseClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onCloseClick(v);
  }
}
