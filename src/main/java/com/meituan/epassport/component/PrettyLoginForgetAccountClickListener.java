/*
 * Holds one AbsPrettyLoginActivity from create and passes every click on the bound view straight
 * to it, with the view as argument. It keeps no other state and filters nothing.
 */
package com.meituan.epassport.component;

import android.view.View;

/**
 * Sends clicks to the activity's onForgetAccountClick.
 */
public final class PrettyLoginForgetAccountClickListener implements View.OnClickListener {
  private final AbsPrettyLoginActivity activity;

  private PrettyLoginForgetAccountClickListener(AbsPrettyLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AbsPrettyLoginActivity activity) {
    return new PrettyLoginForgetAccountClickListener(activity);
  }

  @Override
  public void onClick(View v) {
      activity.onForgetAccountClick(v);
  }
}
