/*
 * Dialog that asks for an SMS code. onCreate reads the target login and its parameters from the
 * arguments and creates an injected SmsCodeRequester. Once the view exists, it shows the masked
 * phone number and clicks the captcha button once itself, so the first code is sent at once. Each
 * successful send restarts the button countdown, and the button is re-enabled when the countdown
 * ends. Commit hands the typed code to the callback. Pause destroys the requester; destroy
 * detaches it and clears both the requester and the callback.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SMSVerificationFragment extends SimpleDialogFragment {

    /**
     * Empty by default; Bundle.getString returns null for a missing key, so after onCreate these
     * can be null.
     */
    String login = "";
    String partKey = "";
    String partType = "";
    String bgSource = "";
    String maskMobile = "";
    private CountdownButton captchaButton;
    private EditText captchaEdit;
    private TextView phoneText;
    private Button commitButton;
    private SmsCodeRequester smsPresenter;

    @Override
    public void onPostSuccess(Object data) {
        // Assumes every success payload is a PhoneResult; any other type throws
        // ClassCastException.
        onPhoneResultReceived((PhoneResult) data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            login = bundle.getString("login");
            partKey = bundle.getString("partKey");
            partType = bundle.getString("partType");
            bgSource = bundle.getString("mBgSource");
            maskMobile = bundle.getString("maskmobile");
        }
        smsPresenter = new SmsCodeRequester(this);
        // Needs the fragment attached to an activity, because the application context is taken
        // from it.
        InjectManager.getInstance(getActivity().getApplicationContext()).inject(smsPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View root = inflater.inflate(R.layout.v2_login_verify_sms, container, false);
        // 先拦截事件，否则会导致事件穿透
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        captchaButton = (CountdownButton) view.findViewById(R.id.captcha_btn);
        captchaEdit = (EditText) view.findViewById(R.id.captcha_edit);
        phoneText = (TextView) view.findViewById(R.id.captcha_phone);
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        ViewUtils.applyButtonStyle(commitButton);
        ViewUtils.applyRootStyle((ViewGroup) view.findViewById(R.id.sms_root));
        setupListeners();
    }

    private void setupListeners() {
        if (!TextUtils.isEmpty(maskMobile)) {
            // Fills the masked number into the format string; with no masked number the layout's
            // own text stays.
            phoneText.setText(String.format(getString(R.string.biz_phone_captcha), maskMobile));
        }
        captchaButton.setCompletionListener(this::enableCaptchaButton);
        commitButton.setOnClickListener(this::onCommitClick);
        captchaButton.setOnClickListener(this::onCaptchaClick);
        // The synthetic click goes through onCaptchaClick, so the first code is requested as soon
        // as the view is set up.
        captchaButton.performClick();
    }

    final void enableCaptchaButton() {
        captchaButton.setButtonEnabled();
    }

    final void onCommitClick(View v) {
        // With no callback set the dialog just closes. With one, the map carries the verify flag
        // "1" and the typed code. The dialog stays open either way.
        if (!TextUtils.isEmpty(captchaEdit.getText())) {
            if (null == callback) {
                dismissAllowingStateLoss();
                return;
            }

            // 验证码有效判断，进行页面回调
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("sms_verify", "1");
            resultMap.put("sms_code", captchaEdit.getText().toString());

            callback.onChanged(resultMap);
        } else {
            ToastUtils.showToast(getContext(), "短信验证码不能为空");
        }
    }

    private void onCaptchaClick(View view) {
        if (smsPresenter != null) {
            // Skipped once onDestroy has cleared the requester.
            smsPresenter.sendCode(login, partKey, partType, bgSource);
        }
    }

    public void onPhoneResultReceived(PhoneResult result) {
        // The countdown starts only after the send succeeds; a failed send leaves the button as it
        // was.
        captchaButton.startCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog resumed without a callback cannot report a code, so it closes; the callback
        // must be set before the fragment resumes.
        if (null == callback) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        smsPresenter.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        smsPresenter.detach();
        smsPresenter = null;
        callback = null;
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostFailure(EpassportException exception) {

    }

}
