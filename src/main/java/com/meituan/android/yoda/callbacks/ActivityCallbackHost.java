/*
 * Contract for an object that holds a lifecycle callback and a set of messengers; BaseActivity
 * implements it with one callback slot and a messenger set.
 */
package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.interfaces.ActivityLifecycleCallback;
import com.meituan.android.yoda.interfaces.ActivityMessenger;

import java.util.Set;

public interface ActivityCallbackHost {
  void add(ActivityLifecycleCallback callback);
  boolean remove(ActivityLifecycleCallback callback);
  void addMessenger(ActivityMessenger messenger);
  void removeMessenger(ActivityMessenger messenger);
  Set<? extends ActivityMessenger> getMessengers();
}
