/*
 * Fetches the setup for a request id and, when the reply's type is 1 or 71 and the activity is
 * still alive, stores the result and listener in RequestRegistry under the request code and shows
 * the matching action. Every other outcome ends in onError: with the server's own error if there
 * is one, otherwise with a data parse error after a message is logged. The listener may be null,
 * and each call checks it first.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.action.ActionFactory;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.model.report.LogReporter;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;

public final class SmsCallback extends BaseCallback {
  private static final String TAG = "c";

  public SmsCallback(FragmentActivity activity, YodaListener verifyListener) {
    super(activity);
    this.listener = adaptListener(verifyListener);
  }

  public void requestSmsVerify(String requestId) {
    NetworkHelper.getInstance().fetchWithResult(requestId, new DataCallback<YodaResult>() {
      @Override
      public void onSuccess(String requestCode, YodaResult yodaResult) {
        // Control reaches the error branch below whenever type is missing, empty, non-numeric,
        // some other value, or the activity is gone.
        if (yodaResult.data != null) {
          Object object = yodaResult.data.get("type");
          String typeStr = (object == null) ? null : object.toString();
          if (!TextUtils.isEmpty(typeStr)) {
            try {
              int type = YodaUtils.parseInt(typeStr);
              if (type == 1 || type == 71) {
                if (getActivity() != null) {
                  ResultHolder resultHolder = new ResultHolder();
                  resultHolder.result = yodaResult;
                  resultHolder.listener = listener;
                  // The holder is stored under the request code before the action is shown.
                  RequestRegistry.put(requestCode, resultHolder);
                  // Passes 0 and -1 as fixed arguments and no progress callback, where
                  // VerifyCallback passes its configured statuses.
                  ActionFactory.create(type).show(0, requestCode, getActivity(), -1, listener, null);
                  return;
                }
              }
            } catch (Exception e) {
              // Parse or show failures are only printed; the method then continues to the error
              // branch, so the listener is still told.
              e.printStackTrace();
            }
          }
        }
        if (yodaResult.error != null) {
          if (listener != null) {
            listener.onError(requestCode, yodaResult.error);
          }
        } else {
          // The message is logged with this callback as its source, then the listener gets a
          // generic data parse error.
          LogReporter.getInstance().reportMessage("短信唤起了不支持的验证类型", SmsCallback.this, null);
          if (listener != null) {
            listener.onError(requestCode, YodaUtils.createDataParseError());
          }
        }
      }

      @Override
      public void onError(String requestCode, Error error) {
        if (listener != null) {
          listener.onError(requestCode, error);
        }
      }
    });
  }
}
