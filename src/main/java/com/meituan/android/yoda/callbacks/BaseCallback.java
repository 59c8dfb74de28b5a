/*
 * Shared base for the verification callbacks. It holds the starting activity through a weak
 * reference, so a pending request does not keep a closed screen alive. It also wraps a plain
 * YodaListener as the VerifyListener that subclasses call. Subclasses set listener in their
 * constructor and call getActivity before any UI work; getActivity returns null once the activity
 * is collected or gone.
 */
package com.meituan.android.yoda.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaListener;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class BaseCallback {

  private WeakReference<FragmentActivity> activityRef = null;

  private Context appContext;

  VerifyListener listener;

  protected BaseCallback(FragmentActivity activity) {
    // With a null activity both fields stay null, and getActivity then always returns null.
    if (activity == null) {
      return;
    }
    appContext = activity.getApplicationContext();
    activityRef = new WeakReference<>(activity);
  }

  VerifyListener adaptListener(final YodaListener v1Listener) {
    // A null listener or one that is already a VerifyListener is returned as is; only other
    // listeners get wrapped.
    if (v1Listener == null || v1Listener instanceof VerifyListener) {
      return (VerifyListener) v1Listener;
    }
    return new VerifyListener() {
      @Override
      public void onSuccess(String requestCode, String extraData) {
        v1Listener.onSuccess(requestCode, extraData);
      }

      @Override
      public void onError(String requestCode, Error error) {
        v1Listener.onError(requestCode, error);
      }

      @Override
      public void onCancel(String requestCode) {
        v1Listener.onCancel(requestCode);
      }

      @Override
      public void onSwitchPage(String requestCode, int verifyMethodId, Bundle extra) {
        //to do nothing
      }

      @Override
      public void onNextVerify(String requestCode, int verifyMethodId, Bundle extra) {
        //to do nothing
      }
    };
  }

  protected FragmentActivity getActivity() {
    if (activityRef != null && !ViewUtils.isActivityGone(activityRef.get())) {
      return activityRef.get();
    }
    return null;
  }
}
