/*
 * Starts verification steps on a host activity and relays their outcome. create looks up the
 * caller's request data by package name, setCallback attaches an optional YodaListener, and launch
 * builds an Action through ActionFactory and shows it with two callbacks. actionCallback chains to
 * the next step or switches page, and it forwards success and error to the listener.
 * loadingCallback drives the shared loading dialog. release drops the listener, the request data
 * and the activity reference.
 */
package com.meituan.android.yoda.widget.tool;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaListener;
import com.meituan.android.yoda.action.Action;
import com.meituan.android.yoda.action.ActionFactory;
import com.meituan.android.yoda.config.launch.LaunchConfigHolder;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityBusyChecker;
import com.meituan.android.yoda.util.ViewUtils;

import java.lang.ref.WeakReference;

public final class ActionLauncher {

    private static final String TAG = "f";

    /**
     * Held weakly so the launcher does not keep the activity alive; release sets it to null, and
     * launch and checkBusy then read a null activity.
     */
    private WeakReference<FragmentActivity> activityRef;
    private String callerPackage;
    private ResultHolder callerInfo;
    private int requestCode = -1;
    private YodaListener callback;

    /**
     * Passed to every Action that launch shows; it reads callerInfo and callback at call time, so
     * results arriving after release are not forwarded.
     */
    private VerifyListener actionCallback = new VerifyListener() {
        @Override
        public void onNextVerify(String unit, int defaultAction, Bundle actionConfig) {
            if (callerInfo != null) {
                callerInfo.defaultAction = defaultAction;
                // Records the chosen group, then launches the first method listed in it; for
                // example defaultAction 2 launches the Integer at index 0 of group 2.
                launch(unit, (Integer) callerInfo.verifyMethods.getGroup(defaultAction).get(0), actionConfig);
            } else {
                ModelLogger.LogReporter.getInstance().report("mCallerPackage is null", ActionLauncher.this, null);
            }
        }

        @Override
        public void onSwitchPage(String unit, int action, Bundle actionConfig) {
            launch(unit, action, actionConfig);
        }

        @Override
        public void onSuccess(String creq, String result) {
            if (callback != null) {
                callback.onSuccess(creq, result);
            }
        }

        @Override
        public void onCancel(String message) {

        }

        @Override
        public void onError(String creq, Error error) {
            if (callback != null) {
                callback.onError(creq, error);
            }
        }
    };

    private LoadingDialog loadingDialog;

    /**
     * Status 0 shows the dialog after its delay and 1 dismisses it; other values are ignored.
     */
    private Callback2<Integer> loadingCallback = new Callback2<Integer>() {
        @Override
        public void onResult(Integer status) {
            switch (status) {
                case 0:
                    loadingDialog.showDelayed();
                    break;
                case 1:
                    loadingDialog.dismiss();
                    break;
                default: break;
            }
        }
    };

    public static ActionLauncher create(String callerPackage, FragmentActivity activity, int requestCode) {
        return new ActionLauncher(callerPackage, activity, requestCode);
    }

    private ActionLauncher(String callerPackage, FragmentActivity activity, int requestCode) {
        this.callerPackage = callerPackage;
        // May be null when nothing is registered for this package; onNextVerify then only logs.
        callerInfo = RequestRegistry.get(callerPackage);
        activityRef = new WeakReference<>(activity);
        this.requestCode = requestCode;
        loadingDialog = LoadingDialog.LoadingDialogBuilder.create(activity, 1).setMessage("加载中").build();
    }

    public ActionLauncher setCallback(YodaListener callback) {
        this.callback = callback;
        return this;
    }

    public ActionLauncher launch(String unit, int action, Bundle actionConfig) {
        FragmentActivity activity = activityRef == null ? null : activityRef.get();
        // Returns without showing anything when ViewUtils reports the activity gone; a null Action
        // from the factory likewise shows nothing.
        if (ViewUtils.isActivityGone(activity)) {
            return this;
        }
        Action actionActivator = ActionFactory.create(action, actionConfig);
        if (actionActivator != null) {
            // 没有 unit 时用 caller 代替
            actionActivator.show(LaunchConfigHolder.getConfig().getStartStatus(), TextUtils.isEmpty(unit) ? callerPackage : unit, activity, requestCode, actionCallback, loadingCallback);
        }
        return this;
    }

    public boolean isBusy() {
        return checkBusy();
    }

    private boolean checkBusy() {
        // A true result from dismissing the loading dialog counts as busy; otherwise
        // ActivityBusyChecker decides while the activity is present, and the answer is false when
        // it is not.
        if (loadingDialog != null && loadingDialog.dismiss()) {
            return true;
        }
        FragmentActivity activity = activityRef == null ? null : activityRef.get();
        if (!ViewUtils.isActivityGone(activity)) {
            return ActivityBusyChecker.getInstance().isBusy(activity);
        }
        return false;
    }

    /**
     * Dismisses a visible loading dialog and clears the listener, request data and activity
     * reference.
     */
    public void release() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        callback = null;
        callerInfo = null;
        activityRef = null;
    }
}
