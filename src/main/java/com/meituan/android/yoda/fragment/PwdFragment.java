/*
 * Collects a six-digit masked payment password and submits it for verification as "payhash". The
 * input's completion listener enables the next button, and a click on that button runs
 * submitPayHash. The button stays disabled while a request is pending and is re-enabled on
 * next-verify, page-switch or cancel; a failed submit that handleError does not handle clears the
 * input. The verify results are forwarded to verifyListener when one is set.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.TextInputView;

import java.util.HashMap;

/**
 * 支付密码输入页
 */
public final class PwdFragment extends BaseFragment {

    private TextInputView inputView;
    private BaseButton nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied before creation; if getArguments() is null, this line throws.
        requestCode = getArguments().getString("request_code");
        // Instance retention is requested only when the fragment is not nested in a parent
        // fragment.
        if(getParentFragment() == null)setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_pwd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = (BaseButton) view.findViewById(R.id.yoda_pwd_btn_next);
        trackView(nextButton, "b_2zo66yoa");
        nextButton.setOnClickListener(this::onNextClick);
        inputView = (TextInputView) view.findViewById(R.id.yoda_pwd_textInputView);
        trackView(inputView, "b_ydwuc8q0");
        // relayout follows setBoxCount so the six starred boxes are laid out. Completion drives
        // setNextEnabled and every keystroke goes to recordInput.
        inputView.setBoxCount(6)
                .enableStarMask()
                .relayout()
                .requestFocusDeferred()
                .setAutoCommit(true)
                .setCompleteListener(this::setNextEnabled)
                .setTextChangeListener(this::recordInput);
        initChooseOtherType(view, R.id.yoda_pwd_choose_other_type, "b_eidl1in8", null);
        // After the deferred focus request in the chain above, focus is requested again 200 ms
        // later.
        postDelayed(this::focusInput, 200L);
    }

    private void onNextClick(View view) {
        submitPayHash();
    }

    private void setNextEnabled(Boolean isInputComplete) {
        //输入完成时启用下一步按钮并使其获得焦点
        setButtonEnabled(nextButton, isInputComplete);
        if (isInputComplete) nextButton.requestFocus();
    }

    /**
     * 记录输入行为
     */
    final void recordInput(String inputKeyUniqueId) {
        BehaviorRecorder.record(inputView, inputKeyUniqueId);
    }

    final void focusInput() {
        inputView.requestFocus();
    }

    private void submitPayHash() {
        showProgress();
        // Disabling the button before verify means a second click cannot start another request
        // while this one is pending.
        setButtonEnabled(nextButton, false);
        HashMap<String, String> orderField = new HashMap<>();
        orderField.put("payhash", inputView.getFullStr());
        verify(orderField, new VerifyListener() {
            @Override
            public void onNextVerify(String requestCode, int action, Bundle extras) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, action, extras);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onSwitchPage(String requestCode, int action, Bundle extras) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, action, extras);
                }
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onSuccess(String requestCode, String message) {
                hideProgress();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, message);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                hideProgress();
                setButtonEnabled(nextButton, true);
            }

            @Override
            public void onError(String requestCode, Error error) {
                hideProgress();
                // When handleError returns false, the input is cleared, the button disabled and
                // focus returned for a new attempt. A true result leaves the button disabled.
                if (!handleError(requestCode, error, true)) {
                    setButtonEnabled(nextButton, false);
                    resetInput();
                    inputView.requestFocus();
                }
            }
        });
    }

    /**
     * 重置密码输入框
     */
    private void resetInput() {
        inputView.clear();
        setButtonEnabled(nextButton, false);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        // The password boxes are emptied every time the page becomes visible.
        if (isVisible) inputView.clear();
    }

    @Override
    int getType() {
        return 18;
    }

    @Override
    protected int getVerifyType() {
        return 0;
    }

    @Override
    void releaseViews() {
        // Both views are null-checked, since this may run when onViewCreated never assigned them.
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        if (inputView != null) {
            inputView.hideKeyboard();
        }
    }

    @Override
    String getPageCid() {
        return "c_gw10k5yb";
    }
}
