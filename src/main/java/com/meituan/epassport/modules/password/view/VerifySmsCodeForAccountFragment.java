/*
 * Mode-1 step that checks an SMS code. When its view is built it starts the resend countdown and
 * asks PhoneInfoPresenter for the masked phone, using the map the host set beforehand. When the
 * countdown ends, the send button is re-enabled, and tapping it calls requestVerifyCode. Commit
 * writes the typed code into the map under "sms_code" and calls requestResend. The presenter
 * answers through showPhone, showSmsInput and showSuccess, and showSuccess tells the navigator to
 * go to the next step.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.modules.password.PasswordCodes;
import com.meituan.epassport.modules.password.contract.PhoneContract;
import com.meituan.epassport.modules.password.contract.StepListener;
import com.meituan.epassport.modules.password.presenter.PhoneInfoPresenter;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.ToastUtils;

import java.util.Map;

public class VerifySmsCodeForAccountFragment extends BaseFragment
        implements PhoneContract.PhoneView {
    private StepListener navigator;
    private PhoneInfoPresenter presenter;
    private InputClearText smsCodeInput;
    private CountdownButton countdownButton;
    private TextView hintTextView;
    private Map<String, String> params;
    private Button commitButton;
    /**
     * Defaults to 1 without arguments; it only picks tracking codes here.
     */
    private int launchType = 1;

    public static VerifySmsCodeForAccountFragment newInstance(int launchType) {
        VerifySmsCodeForAccountFragment fragment = new VerifySmsCodeForAccountFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("launch_type", launchType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 1);
        }
        presenter = new PhoneInfoPresenter(this);
        // Automatic tracking is off for this event code because page start and end are sent in
        // onStart and onStop.
        StatUtil.disableAutoPageTracking(PasswordCodes.getEventCode(launchType, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_verify_sms_for_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintTextView = view.findViewById(R.id.hint_tv);
        smsCodeInput = view.findViewById(R.id.sms_code_ict);
        countdownButton = view.findViewById(R.id.send_verify_code_btn);
        // The countdown starts as soon as the view exists; the completion listener set next
        // re-enables the button when it ends.
        countdownButton.startCountdown();
        countdownButton.setCompletionListener(CountdownFinishListener.create(this));
        countdownButton.setOnClickListener(VerifySmsCodeForAccountClickListener.create(this));
        commitButton = view.findViewById(R.id.commit_btn);
        commitButton.setBackgroundResource(ThemeHolder.theme.getButtonBackgroundRes());
        commitButton.setOnClickListener(VerifySmsCodeForAccountCommitListener.create(this));
        // params must already be set here. The activity's onNext calls setParams before replacing
        // the fragment, so the map comes before the view.
        presenter.requestMaskPhone(params);
    }

    final void onCountdownFinished() {
        // Called when the countdown ends, so the user can ask for another code.
        countdownButton.setButtonEnabled();
    }

    final void onSendCodeClicked(View v) {
        // Uses the same shared map, so the request carries what earlier steps stored.
        presenter.requestVerifyCode(params);
    }

    void onCommitClicked(View v) {
        String smsCode = smsCodeInput.getText().toString();
        // An empty code only shows a toast; no request is sent.
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getContext(), getString(R.string.sms_captcha));
            return;
        }
        // Stored in the shared map, so the commit request and later steps both see the code.
        params.put("sms_code", smsCode);
        presenter.requestResend(params);
    }

    @Override
    public void showSmsInput() {
        // Restarts the countdown each time the presenter reports this.
        countdownButton.startCountdown();
    }

    @Override
    public void showPhone(String phone) {
        // Puts the phone string the presenter returns into the hint text.
        hintTextView.setText(getString(R.string.biz_phone_captcha, phone));
    }

    @Override
    public void showSuccess() {
        // Without a navigator a successful check does not move the flow.
        if (navigator != null) {
            navigator.onNext();
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        // Exposes the host activity to the presenter through the view contract.
        return getActivity();
    }

    @Override
    public void setParams(Map<String, String> params) {
        // The map is kept by reference, so "sms_code" is written into the caller's map.
        this.params = params;
    }

    @Override
    public Map<String, String> initProgressDialog() {
        // The activity collects this map in onNext and passes it on to the reset step.
        return params;
    }

    public void setNavigator(StepListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with sendPageEnd in onStop using the same code and app key.
        StatUtil.sendPageStart(PasswordCodes.getEventCode(launchType, 1),
                PasswordCodes.getAppKey(launchType, 1));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.sendPageEnd(PasswordCodes.getEventCode(launchType, 1),
                PasswordCodes.getAppKey(launchType, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter comes from onCreate; the check guards only against onCreate not having run.
        if (presenter != null) {
            presenter.detach();
        }
    }

    // Lets the listener classes of this package reach the private commit handler.
    static void access$3700(VerifySmsCodeForAccountFragment fragment, View view) {
        fragment.onCommitClicked(view);
    }
}
