/*
 * Starts a verification for a request id. It reads a start status, an end status and an optional
 * progress callback from the launch config, fetches the server setup and opens the first verify
 * method found. Progress is reported as 0 before the fetch and as 1 when any reply arrives. Data
 * from a good reply is stored in RequestRegistry under the request id before a screen opens. Ids 1
 * and 71 go through ActionFactory; other ids open YodaConfirmActivity when verifyType is 0 and a
 * widget otherwise. Failures are shown as a toast and passed to onError.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaListener;
import com.meituan.android.yoda.activity.YodaConfirmActivity;
import com.meituan.android.yoda.action.ActionFactory;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ConfigExemptions;
import com.meituan.android.yoda.config.launch.LaunchConfigHolder;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.model.report.LogReporter;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.tool.ActionLauncher;

public final class VerifyCallback extends BaseCallback {

  private static final String TAG = "e";
  /**
   * 0 selects activity-based screens; any other value selects ActionFactory or the widget
   * launcher. startVerify overwrites it from the config.
   */
  private int verifyType = 0;
  private String requestId;
  private int verifyFlag = -1;
  private Callback2<Integer> progressCallback;

  /**
   * Private, so create is the only way to build one.
   */
  private VerifyCallback(FragmentActivity activity, YodaListener verifyListener) {
    super(activity);
    this.listener = adaptListener(verifyListener);
  }

  public static VerifyCallback create(FragmentActivity activity, YodaListener verifyListener) {
    return new VerifyCallback(activity, verifyListener);
  }

  /**
   * Must run before handleResult and the launch helpers, since they read the requestId, verifyType
   * and verifyFlag set here.
   */
  public void startVerify(String requestId) {
    this.requestId = requestId;
    verifyType = LaunchConfigHolder.getConfig().getStartStatus();
    verifyFlag = LaunchConfigHolder.getConfig().getEndStatus();
    progressCallback = LaunchConfigHolder.getConfig().getStatusProvider();

    if (progressCallback != null) {
      progressCallback.onResult(0);
    }
    NetworkHelper.getInstance().fetchWithResult(requestId, new DataCallback<YodaResult>() {
      @Override
      public void onSuccess(String requestCode, YodaResult result) {
        if (progressCallback != null) {
          progressCallback.onResult(1);
        }
        if (getActivity() == null) {
          Error error = YodaUtils.createContextError();
          YodaUtils.showToast(getActivity(), error.message);
          notifyError(error);
          return;
        }
        boolean handled = false;
        // Status 1 with data goes to handleResult. A false return, or a status other than 1
        // without an error, ends in the data parse error below, which is also logged with the raw
        // result.
        if (result.status == 1 && result.data != null) {
          handled = handleResult(result);
          if (handled) {
            return;
          }
        } else if (result.error != null) {
          YodaUtils.showToast(getActivity(), result.error.message);
          notifyError(result.error);
          return;
        }
        Error error = YodaUtils.createDataParseError();
        YodaUtils.showToast(getActivity(), error.message);
        notifyError(error);
        LogReporter.getInstance().reportError(error, VerifyCallback.this, 100, result.toString());
      }

      @Override
      public void onError(String requestCode, Error error) {
        if (progressCallback != null) {
          progressCallback.onResult(1);
        }
        // Errors counted as ignorable show a generic network message from resources instead of the
        // server's text.
        if (ConfigExemptions.isIgnorableError(error)) {
          YodaUtils.showToastById(getActivity(), R.string.yoda_error_net);
        } else {
          YodaUtils.showToast(getActivity(), error.message);
        }
        notifyError(error);
      }
    });
  }

  private boolean handleResult(YodaResult yodaResult) {
    ResultHolder resultHolder = new ResultHolder();
    resultHolder.listener = listener;
    resultHolder.result = yodaResult;
    RequestRegistry.put(requestId, resultHolder);

    // With no groups, a confirm screen opens and true is returned. With a single group whose first
    // id is a success code, no screen opens and false is returned.
    if (resultHolder.verifyMethods.getGroupCount() == 0) {
      LogReporter.getInstance().reportMessage("完全不支持的验证类型", VerifyCallback.this, null);
      launchConfirm();
      return true;
    } else if (resultHolder.verifyMethods.getGroupCount() == 1
      && ConfigExemptions.isSuccessCode(resultHolder.verifyMethods.getGroup(0).get(0))) {
      LogReporter.getInstance().reportMessage("根本不需要验证", VerifyCallback.this, null);
      return false;
    }

    try {
      // Only the first id of the first group is launched.
      launchVerifyMethod(resultHolder.verifyMethods.getGroup(0).get(0));
      return true;
    } catch (Exception e) {
      // If the launch fails, the registry entry added above is removed and false is returned, so
      // the caller reports a data parse error.
      RequestRegistry.remove(requestId);
      LogReporter.getInstance().reportMessage("wtf", VerifyCallback.this, null);
      e.printStackTrace();
    }
    return false;
  }

  private void launchConfirm() {
    if (verifyType == 0) {
      // Both branches use 2147483646 as the method id for the confirm step.
      YodaConfirmActivity.launch(getActivity(), requestId, 2147483646);
    } else {
      ActionFactory.create(2147483646).show(verifyType, requestId, getActivity(), verifyFlag, listener, null);
    }
  }

  private void launchVerifyMethod(int verifyMethodId) {
    if (verifyMethodId == 1
      || verifyMethodId == 71) {
      // Only these two ids receive progressCallback.
      ActionFactory.create(verifyMethodId).show(verifyType, requestId, getActivity(), verifyFlag, listener, progressCallback);
    } else { // 其他验证方式
      if (verifyType == 0) {
        YodaConfirmActivity.launch(getActivity(), requestId, verifyMethodId);
      } else {
        launchWidget(verifyMethodId);
      }
    }
  }

  /**
   * Reports under the stored requestId, not the request code from the reply.
   */
  private void notifyError(Error error) {
    if (listener != null) {
      listener.onError(requestId, error);
    }
  }

  private void launchWidget(int verifyMethodId) {
    ActionLauncher.create(requestId, getActivity(), verifyFlag)
      .setCallback(listener)
      .launch(requestId, verifyMethodId, null);
  }
}
