/*
 * Base for screens that apply a configured theme, inflate the layout the subclass names and turn
 * off automatic page tracking in Statistics for this page. It records behavior on every resume. It
 * also hosts one lifecycle callback and a set of messengers, and it adds itself as the first
 * messenger during onCreate.
 */
package com.meituan.android.yoda.activity;

import android.os.Bundle;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.callbacks.ActivityCallbackHost;
import com.meituan.android.yoda.interfaces.ActivityLifecycleCallback;
import com.meituan.android.yoda.interfaces.ActivityMessenger;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;

import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity implements ActivityCallbackHost, ActivityMessenger {

  /**
   * Holds at most one callback, because add replaces any earlier one rather than keeping a list.
   */
  protected ActivityLifecycleCallback mActivityLifecycleCallback;

  /**
   * ArraySet starting with capacity 8; being a set, adding the same messenger twice keeps a single
   * entry.
   */
  private Set<ActivityMessenger> mActivityMessengers = new ArraySet<>(8);

  BaseActivity() {
  }

  protected abstract int getContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int theme = UiConfigHolder.getConfig().getThemeResId();
    // A value of -1 means no theme is configured. If setTheme throws, the error is swallowed and
    // the activity keeps its default theme.
    if (theme != -1) {
      try {
        setTheme(theme);
      } catch (Exception e) {
        // ignore
      }
    }
    setContentView(getContentView());
    // The key is built from this activity, so both calls below apply to this page only.
    String pageInfoKey = AppUtil.generatePageInfoKey(this);
    Statistics.disablePageIdentify(pageInfoKey);
    Statistics.disableAutoPVPD(pageInfoKey);
    addMessenger(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    BehaviorRecorder.record(this);
  }

  @Override
  public void add(ActivityLifecycleCallback callback) {
    mActivityLifecycleCallback = callback;
  }

  // Clears the current callback whatever the argument is
  @Override
  public boolean remove(ActivityLifecycleCallback callback) {
    mActivityLifecycleCallback = null;
    return true;
  }

  @Override
  public void setCountryCode(String[] args) {

  }

  @Override
  public void addMessenger(ActivityMessenger messenger) {
    mActivityMessengers.add(messenger);
  }

  @Override
  public void removeMessenger(ActivityMessenger messenger) {
    mActivityMessengers.remove(messenger);
  }

  @Override
  public Set<? extends ActivityMessenger> getMessengers() {
    // Returns the field itself rather than a copy, so callers that change the set change this
    // activity's messengers.
    return mActivityMessengers;
  }
}
