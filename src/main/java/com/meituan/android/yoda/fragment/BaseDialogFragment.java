package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.data.ResultHolder;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the verification dialogs (picture code, slider). Like BaseFragment it gets the request
 * code, the outcome listener and the loading switch from DialogAction. The dialog is itself the
 * listener of its check: success and error are the dialog's own; next step, page switch and
 * cancel go on to the host.
 */
public abstract class BaseDialogFragment extends DialogFragment implements VerifyListener {

    /**
     * Set by the caller, not kept in the arguments. After the dialog is recreated it is null until
     * set again, so every use checks it.
     */
    public VerifyListener verifyListener;

    public Callback2<Integer> dataCallback;

    String requestCode;

    /** The request's action: path segment of its calls and the picture-code key. */
    String action;

    ResultHolder verifyData;

    /** Method id of the dialog (1 picture code, 71 slider). */
    abstract int getType();

    String getPageCid() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code comes from the arguments, so it survives a recreation, unlike the
        // listener.
        if (getArguments() != null) {
            requestCode = getArguments().getString(BaseFragment.ARG_REQUEST_CODE);
        }
        // Null once the request has ended. The action then stays null.
        verifyData = RequestRegistry.get(requestCode);
        if (verifyData != null && verifyData.result != null && verifyData.result.data != null) {
            Object value = verifyData.result.data.get("action");
            // Any value type is turned into text. A missing one leaves the action null.
            action = value == null ? null : value.toString();
        }
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    void releaseViews() {
    }

    boolean isActivityFinishing() {
        return !isAdded() || ViewUtils.isActivityGone(getActivity());
    }

    void dismissDialog() {
        if (isAdded()) {
            // Allowing state loss, so the dialog can close after the activity has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    /** The user gave up: the host hears the cancel, the dialog closes. */
    void cancel() {
        // The host gets the dialog's own request code. onCancel passes on the code it was given
        // instead.
        if (verifyListener != null) {
            verifyListener.onCancel(requestCode);
        }
        dismissDialog();
    }

    @Override
    public void onNextVerify(String code, int listIndex, Bundle extra) {
        // The dialog closes first, then the host shows the next method.
        dismissDialog();
        if (verifyListener != null) {
            verifyListener.onNextVerify(code, listIndex, extra);
        }
    }

    @Override
    public void onSwitchPage(String code, int pageCode, Bundle extra) {
        // A page switch leaves the dialog open.
        if (verifyListener != null) {
            verifyListener.onSwitchPage(code, pageCode, extra);
        }
    }

    @Override
    public void onCancel(String code) {
        if (verifyListener != null) {
            verifyListener.onCancel(code);
        }
    }

    @Override
    public abstract void onSuccess(String code, String responseCode);

    @Override
    public abstract void onError(String code, Error error);

    void trackView(View view, String bid) {
        // Unlike the page version, no confirm type is set on the view.
        if (view instanceof ModelLogger.Trackable) {
            ((ModelLogger.Trackable) view).setBid(bid).setRequestCode(requestCode);
            ((ModelLogger.Trackable) view).setAction(action);
            ((ModelLogger.Trackable) view).setPageCid(getPageCid());
        }
    }

    Map<String, Object> createStatistics(String bid) {
        // Same keys as the page version, without confirmType.
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("cid", getPageCid());
        params.put("requestCode", requestCode);
        params.put("method", getType());
        return params;
    }
}
