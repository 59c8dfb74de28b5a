package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ConfigExemptions;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.interfaces.ActionListener;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the verification pages shown in YodaConfirmActivity. FragmentAction gives each page
 * its request code (argument "request_code"), the listener that takes the outcome
 * (verifyListener) and the loading switch (dataCallback: 0 shows, 1 hides). The page's check
 * goes to the verification service under the request's action, for the method id getType().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Same key as YodaConfirmActivity.EXTRA_REQUEST_CODE. The dialogs read it too.
     */
    public static final String ARG_REQUEST_CODE = "request_code";

    /** Page code of the list of other verify ways. */
    static final int PAGE_CONFIRM_LIST = Integer.MAX_VALUE;

    /**
     * Set by whoever shows the page, not kept in the arguments. It is null after a recreation
     * until set again, so every use checks it.
     */
    public VerifyListener verifyListener;

    public Callback2<Integer> dataCallback;

    String requestCode;

    /** The running check this page belongs to (page data, method groups). */
    ResultHolder verifyData;

    /** The request's action: the path segment of its info/verify calls. */
    String action;

    /**
     * Main-looper handler. Its queued tasks are dropped when the view goes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds one task only: a second runWhenReady before the view exists replaces the first.
     */
    private Runnable pendingTask;

    /**
     * True from onViewCreated until onDestroyView.
     */
    private boolean viewReady;

    /** Method id of the page (e.g. 4 SMS, 40 voice). */
    abstract int getType();

    /** Statistics page id. */
    String getPageCid() {
        return "";
    }

    /** Statistics confirm type of the page. */
    protected int getVerifyType() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            requestCode = args.getString(ARG_REQUEST_CODE);
        }
        // Null once the request has ended. The page then has no action, and listIndex falls back
        // to 0.
        verifyData = RequestRegistry.get(requestCode);
        if (verifyData != null && verifyData.result != null && verifyData.result.data != null) {
            Object value = verifyData.result.data.get("action");
            action = value == null ? null : value.toString();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marked ready before the waiting task runs, so a task that calls runWhenReady itself runs
        // at once.
        viewReady = true;
        runPending();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden == false means the page came into view.
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden page that resumes does not count as coming into view.
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    /**
     * The page is shown again for a new try (a later step asked for the same page): it starts
     * over and clears what was typed.
     */
    public final void reuse() {
        // The retry comes first, then the inputs are cleared with reuse = true.
        onRetry();
        clearInputs(true);
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        // Drops every delayed task of this page, so none runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        releaseViews();
        super.onDestroyView();
    }

    /** The page came into view (true) or left it. */
    protected void onVisibilityChanged(boolean visible) {
    }

    /** Drops listeners and views when the view goes. */
    void releaseViews() {
    }

    /** Clears what was typed; reuse: the page is shown again for a new try. */
    protected void clearInputs(boolean reuse) {
    }

    /** The check starts over (after an error that asks for a new try). */
    void onRetry() {
    }

    /** Background colour of the host; pages that draw their own keep theirs. */
    public void setBackground(int color) {
    }

    // ---- loading ----

    void showLoading() {
        if (dataCallback != null) {
            // 0 asks the host to show its loading dialog (after a delay in YodaConfirmActivity).
            dataCallback.onResult(0);
        }
    }

    void hideLoading() {
        if (dataCallback != null) {
            dataCallback.onResult(1);
        }
    }

    /** Enables or disables a button of the page (a disabled one is dimmed). */
    void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            // A disabled button is drawn at half opacity.
            button.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /** Same as showLoading (the name some pages use). */
    void showProgress() {
        showLoading();
    }

    /** Same as hideLoading (the name some pages use). */
    void hideProgress() {
        hideLoading();
    }

    // ---- state ----

    /** True when the page can no longer show anything (not added, or its activity is gone). */
    boolean isPageClosed() {
        Activity activity = getActivity();
        return !isAdded() || ViewUtils.isActivityGone(activity);
    }

    /** True when the page fits in a fixed-height host; the activity host is not. */
    boolean isHeightFixed() {
        return false;
    }

    /** Runs the task on the main thread after the delay, unless the page has closed by then. */
    void postDelayed(final Runnable task, long delayMillis) {
        // The closed check runs when the task fires, not when it is posted.
        handler.postDelayed(() -> {
            if (!isPageClosed()) {
                task.run();
            }
        }, delayMillis);
    }

    /** Runs the task once the page's view is there (at once if it is). */
    void runWhenReady(Runnable task) {
        // Replaces any task still waiting, so only the last one runs.
        pendingTask = task;
        if (viewReady) {
            runPending();
        }
    }

    /** Runs the task waiting for the view, if any. */
    void runPending() {
        Runnable task = pendingTask;
        // Cleared before running, so a task that calls runPending again does not run itself twice.
        pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    // ---- errors ----

    /**
     * Shows the error. An error that ends the request (exempt code) goes to the listener and
     * returns true; otherwise the message is shown as a toast and false lets the page go on.
     */
    boolean handleError(String code, Error error, boolean verifying) {
        if (error == null) {
            return false;
        }
        Activity activity = getActivity();
        // Exempt codes end the request: the listener gets the error, and no toast is shown.
        if (ConfigExemptions.isExemptForCategory(error.code, code)) {
            if (verifyListener != null) {
                verifyListener.onError(code, error);
            }
            return true;
        }
        // Ignorable errors show the generic network message instead of the server's text. Any
        // other error without a message shows nothing.
        if (ConfigExemptions.isIgnorableError(error)) {
            YodaUtils.showToastById(activity, R.string.yoda_error_net);
        } else if (error.message != null) {
            YodaUtils.showToast(activity, error.message);
        }
        return false;
    }

    // ---- requests ----

    private String listIndex() {
        // The default group index set in YodaConfirmActivity.onNextVerify, or 0 when there is no
        // request.
        return String.valueOf(verifyData == null ? 0 : verifyData.defaultAction);
    }

    /** Asks the service for the page's info (or has it send a code), with the page's method id. */
    void fetchInfo(HashMap<String, String> params, DataCallback<YodaResult> callback) {
        // The page's simple class name goes first, so renaming a page class changes what is sent.
        NetworkHelper.getInstance().requestWithResult(getClass().getSimpleName(), getType(), action, requestCode,
                listIndex(), params, callback);
    }

    /** Sends the user's answer; the listener hears success (response code), next step or error. */
    void verify(HashMap<String, String> params, VerifyListener listener) {
        NetworkHelper.getInstance().requestWithCallback(getClass().getSimpleName(), getType(), action, requestCode,
                listIndex(), params, listener);
    }

    /** The "prompt" of an info reply, or null. */
    Prompt parseData(YodaResult result, Class<?> rawType) {
        // No data or no "prompt" entry gives null without a report.
        if (result == null || result.data == null || result.data.get("prompt") == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // The prompt arrives as a generic map, so it is written back to JSON and read again as
            // a Prompt.
            return gson.fromJson(gson.toJson(result.data.get("prompt")), Prompt.class);
        } catch (Exception e) {
            // A prompt that does not fit Prompt is reported with its text, and the page gets null.
            ModelLogger.LogReporter.getInstance().report("prompt", this, String.valueOf(result.data.get("prompt")));
            return null;
        }
    }

    // ---- views ----

    /** Gives a tracked view its statistics id and the page's request data. */
    void trackView(View view, String bid) {
        if (view instanceof ModelLogger.Trackable) {
            ((ModelLogger.Trackable) view).setBid(bid).setRequestCode(requestCode);
            ((ModelLogger.Trackable) view).setConfirmType(getVerifyType());
            ((ModelLogger.Trackable) view).setAction(action);
            ((ModelLogger.Trackable) view).setPageCid(getPageCid());
        }
    }

    /**
     * Sets up the "other ways" link (view id in root): shown when the request offers more than one
     * way; a click runs before (if any) and opens the list of ways.
     */
    View initChooseOtherType(View root, int id, String bid, final ActionListener before) {
        View view = root == null ? null : root.findViewById(id);
        if (view == null) {
            return null;
        }
        trackView(view, bid);
        // More than one group means there is another way. With one group or none, the link is
        // hidden.
        boolean others = verifyData != null && verifyData.verifyMethods.getGroupCount() > 1;
        view.setVisibility(others ? View.VISIBLE : View.GONE);
        // On every click, before runs first, then the list opens.
        view.setOnClickListener(v -> {
            if (before != null) {
                before.onAction();
            }
            onChooseOtherType(v);
        });
        return view;
    }

    /** Opens the list of the other verify ways. */
    void onChooseOtherType(View view) {
        ModelLogger.of(createStatistics("b_eidl1in8")).report();
        if (verifyListener != null) {
            // Opens page code Integer.MAX_VALUE, the list of ways, with no extra.
            verifyListener.onSwitchPage(requestCode, PAGE_CONFIRM_LIST, null);
        }
    }

    /** Statistics parameters of the page for an event id. */
    Map<String, Object> createStatistics(String bid) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("cid", getPageCid());
        params.put("requestCode", requestCode);
        params.put("method", getType());
        // confirmType is the one key the dialog version does not send.
        params.put("confirmType", getVerifyType());
        return params;
    }
}
