package com.meituan.android.yoda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.action.Action;
import com.meituan.android.yoda.action.ActionFactory;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.tool.LoadingDialog;

import java.util.List;

/**
 * The verification screen: shows the page of a verify method (or a helper page) for a running
 * request, moves on to the next method or page when a page asks, and ends the request with its
 * outcome (response code, error or cancel), which goes to the request's listener.
 */
public class YodaConfirmActivity extends BaseActivity implements VerifyListener {

    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String EXTRA_METHOD = "verify_method";

    /** Dialog pages float over the screen; other pages fill the container. */
    private static final int SHOW_MODE = 1;

    private String requestCode;
    private ResultHolder holder;
    private LoadingDialog loadingDialog;
    /**
     * Set once the request has ended or was never found. It keeps end() and the cancel in
     * onDestroy from running a second time.
     */
    private boolean finished;

    /**
     * Status 0 shows the dialog after its delay, and 1 hides it. Other values, or no dialog, are
     * ignored.
     */
    private final Callback2<Integer> loadingCallback = new Callback2<Integer>() {
        @Override
        public void onResult(Integer status) {
            if (loadingDialog == null || status == null) {
                return;
            }
            if (status == 0) {
                loadingDialog.showDelayed();
            } else if (status == 1) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Opens the screen for the request on the page of the method (or page code).
     */
    public static void launch(Activity activity, String requestCode, int method) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, YodaConfirmActivity.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // Only the code travels in the intent. The request is looked up in RequestRegistry on
        // create.
        intent.putExtra(EXTRA_METHOD, method);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.yoda_activity_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep this before super.onCreate, so the base onCreate already runs with YodaUtils set
        // up.
        YodaUtils.init(getApplicationContext());
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getStringExtra(EXTRA_REQUEST_CODE);
        holder = RequestRegistry.get(requestCode);
        // Built before the holder check, so onDestroy finds it on every path.
        loadingDialog = LoadingDialog.LoadingDialogBuilder.create(this, 1).setMessage("加载中").build();
        if (holder == null) {
            // The request is gone (ended, or the process was restarted): nothing to verify.
            finished = true;
            finish();
            return;
        }
        // Only on a fresh start. Without the extra the default is Integer.MAX_VALUE, the page code
        // of the list of ways (BaseFragment.PAGE_CONFIRM_LIST).
        if (savedInstanceState == null) {
            show(getIntent().getIntExtra(EXTRA_METHOD, Integer.MAX_VALUE), null);
        }
    }

    private void show(int method, Bundle extra) {
        Action action = ActionFactory.create(method, extra);
        // A method with no action falls back to page code 2147483646. That code has to give an
        // action, because the result is used directly.
        if (action == null) {
            action = ActionFactory.create(2147483646);
        }
        action.show(SHOW_MODE, requestCode, this, R.id.yoda_activity_container, this, loadingCallback);
    }

    @Override
    public void onNextVerify(String code, int listIndex, Bundle extra) {
        if (holder == null) {
            return;
        }
        // getGroup must give an empty list, not null, for an unknown index. A found group becomes
        // the default (BaseFragment sends it as listIndex), and its first method is shown.
        List<Integer> group = holder.verifyMethods.getGroup(listIndex);
        if (!group.isEmpty()) {
            holder.defaultAction = listIndex;
            show(group.get(0), extra);
        } else {
            // No such group: the value is the id of the method itself.
            show(listIndex, extra);
        }
    }

    @Override
    public void onSwitchPage(String code, int pageCode, Bundle extra) {
        // No group lookup: the page code is shown as it is, and the default group stays.
        show(pageCode, extra);
    }

    @Override
    public void onSuccess(String code, String responseCode) {
        // end() gives the listener only for the first outcome, so a second success, error or
        // cancel is not passed on.
        VerifyListener listener = end();
        if (listener != null) {
            // The activity's own request code is passed on, not the code the page gave.
            listener.onSuccess(requestCode, responseCode);
        }
    }

    @Override
    public void onError(String code, Error error) {
        VerifyListener listener = end();
        if (listener != null) {
            listener.onError(requestCode, error);
        }
    }

    @Override
    public void onCancel(String code) {
        VerifyListener listener = end();
        if (listener != null) {
            listener.onCancel(requestCode);
        }
    }

    /** Ends the request once: it leaves the registry and the screen closes. */
    private VerifyListener end() {
        if (finished) {
            return null;
        }
        finished = true;
        // Leaves the registry first, so a screen opened later with this code finds nothing and
        // closes.
        ResultHolder ended = RequestRegistry.remove(requestCode);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        finish();
        // The listener comes from the holder removed here. It is null if another path already
        // removed the request.
        return ended == null ? null : ended.listener;
    }

    @Override
    public void onBackPressed() {
        // A page that handles back itself stops the cancel.
        if (mActivityLifecycleCallback != null && mActivityLifecycleCallback.onBackPressed()) {
            return;
        }
        // Back first pops the page stack. The request is cancelled only when no pages are left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        onCancel(requestCode);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Leaving the screen any other way (e.g. the task is cleared) cancels the request.
        if (!finished && isFinishing()) {
            // A rotation is not finishing, so it keeps the request alive.
            onCancel(requestCode);
        }
        super.onDestroy();
    }
}
