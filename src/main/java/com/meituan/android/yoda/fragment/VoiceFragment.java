/*
 * Screen for code verification by voice call. The user enters or sees a phone number, asks for a
 * code by call and submits the code they hear. Tapping send first shows a confirm dialog.
 * Confirming calls sendVoiceCode, whose SendVoiceCodeCallback starts a 60 second countdown on
 * success, or on an error with a request code runs a captcha check through SmsCallback that
 * resends on success. Text watchers on both fields keep the clear icons and the send and verify
 * buttons in step with the input. A mobile number supplied in the verify data fixes the number and
 * skips phone validation.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaListener;
import com.meituan.android.yoda.callbacks.SmsCallback;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.RetryCountDown;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.HashMap;

public class VoiceFragment extends BaseFragment {

    /**
     * Package-private so that SendVoiceCodeCallback can focus it after a send.
     */
    BaseEditText codeEditText;
    private BaseButton sendCodeButton;
    private BaseButton verifyButton;
    private BaseEditText phoneEditText;
    /**
     * Non-null only while a countdown exists: resetCountDown and onRetry set it back to null. The
     * phone watcher checks it so that typing does not enable send during a countdown.
     */
    private RetryCountDown countDownTimer;
    /**
     * Number taken from the verify data. When it is set, the typed number is neither validated nor
     * sent in the request.
     */
    private String mobile;
    private BaseView clearCodeView;
    private View afterSendTip;
    private BaseView clearPhoneView;
    /**
     * Built lazily by showTipDialog, then dismissed and dropped in onDestroyView.
     */
    private AlertDialog tipDialog;

    /**
     * The two static bridges let SendVoiceCodeCallback reach the private verifyCaptcha and
     * setSendEnabled.
     */
    static void requestCaptcha(VoiceFragment fragment, String requestCode) {
        fragment.verifyCaptcha(requestCode);
    }

    static void enableSend(VoiceFragment fragment, boolean enabled) {
        fragment.setSendEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instance retention is requested only when the fragment has no parent fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View setup and argument loading wait for runWhenReady, so the view fields stay unset
        // until it runs.
        runWhenReady(() -> reinitViews(view));
        initChooseOtherType(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8",
                this::clearInputFocus);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view. Setting it to null makes
        // showTipDialog build a new dialog for the next view.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        super.onDestroyView();
    }

    void reinitViews(final View view) {
        initViews(view);
        loadArguments();
    }

    final void clearInputFocus() {
        if (phoneEditText != null) {
            phoneEditText.clearFocus();
        }
        if (codeEditText != null) {
            codeEditText.clearFocus();
        }
    }

    private void initViews(final View view) {
        afterSendTip = view.findViewById(R.id.yoda_sms_voice_tip_after_send);
        clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
        trackView(clearPhoneView, "");
        phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        // Phone input is capped at 11 characters.
        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        trackView(phoneEditText, "b_20j2aot6");
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // The phone rules apply only when no number came from the verify data; the verify
                // state is refreshed in every case.
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneEditText.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }
                        if (YodaUtils.isValidPhone("86", phoneEditText.getText().toString())) {
                            // A valid number enables send only when no countdown is running, so
                            // editing the number cannot cut a countdown short.
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                setSendEnabled(true);
                            }
                        } else if (sendCodeButton.isEnabled()) {
                            setSendEnabled(false);
                        }
                    } else {
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendCodeButton.isEnabled()) {
                            setSendEnabled(false);
                        }
                    }
                }
                updateVerifyState();
            }
        });
        sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendCodeButton.setText("获取语音验证码");
        trackView(sendCodeButton, "b_06ucgp03");
        codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        trackView(codeEditText, "b_7o8pvkaz");
        codeEditText.setCursorVisible(true);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before,
                    final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }
                updateVerifyState();
            }
        });
        clearCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        trackView(clearCodeView, "");
        verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        trackView(verifyButton, "b_2zo66yoa");
        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
    }

    private void loadArguments() {
        final Bundle args = getArguments();
        // requestCode is read before the verifyData check, so it is set even when the method
        // returns early.
        requestCode = args.getString("request_code");
        if (verifyData == null || verifyData.result == null) {
            return;
        }
        Object mobileObject = verifyData.result.data.get("mobile");
        if (mobileObject != null) {
            mobile = mobileObject.toString();
        }

        // A known number is shown and send is enabled at once. Otherwise the field is made
        // editable, send waits for a valid number, and focus and keyboard move to the phone field
        // after 300 ms.
        if (!TextUtils.isEmpty(mobile)) {
            phoneEditText.setText(mobile);
            setSendEnabled(true);
        } else {
            updateVerifyState();
            setSendEnabled(false);
            phoneEditText.setEnabled(true);
            phoneEditText.postDelayed(this::requestPhoneFocus, 300L);
        }
    }

    final void requestPhoneFocus() {
        phoneEditText.requestFocus();
        ViewUtils.showSoftKeyboard(phoneEditText);
    }

    /**
     * Dispatches by view id. Send opens the confirm dialog rather than sending directly, and
     * verify hides the keyboard before submitting.
     */
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.yoda_sms_voice_clear_phone) {
            phoneEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            showTipDialog();
        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            ViewUtils.hideSoftKeyboard(verifyButton);
            submitVoiceCode();
        }

    }

    /**
     * Assigned during construction, so it already exists when initViews attaches it to the four
     * views.
     */
    private View.OnClickListener clickListener = this::onClick;

    final void startCountDown() {
        // Any earlier timer is cancelled, so two countdowns cannot both drive the button text.
        setSendEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms in total with 1000 ms ticks: setSendButtonText receives each tick's text and
        // resetCountDown runs at the end.
        countDownTimer = RetryCountDown.create(60 * 1000L, 1000L, this::setSendButtonText, this::resetCountDown);
        countDownTimer.start();
    }

    final void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    private void sendVoiceCode() {
        if (isPageClosed()) {
            return;
        }
        showLoading();
        setSendEnabled(false);
        HashMap<String, String> extra = new HashMap<>();
        // The typed number is sent only when none came from the verify data.
        if (TextUtils.isEmpty(mobile)) {
            extra.put("mobile", phoneEditText.getText().toString());
        }
        // Send stays disabled until SendVoiceCodeCallback handles the reply.
        fetchInfo(extra, new SendVoiceCodeCallback(this));
    }

    private void verifyCaptcha(final String requestCode) {
        if (isPageClosed()) {
            return;
        }
        // Every outcome removes the code from RequestRegistry, including the early return after a
        // handled error.
        SmsCallback callback = new SmsCallback(getActivity(), new YodaListener() {
            @Override
            public void onSuccess(final String requestCode, final String token) {
                hideLoading();
                if (!isPageClosed()) {
                    // Passing the captcha sends the voice code again with the current inputs.
                    sendVoiceCode();
                }
                RequestRegistry.remove(requestCode);
            }

            @Override
            public void onCancel(final String requestCode) {
                hideLoading();
                if (!isPageClosed()) {
                    setSendEnabled(true);
                }
                RequestRegistry.remove(requestCode);
            }

            @Override
            public void onError(final String requestCode, final Error error) {
                // On a closed page, loading is not hidden on this path, unlike the other two
                // outcomes.
                if (!isPageClosed()) {
                    hideLoading();
                    if (handleError(requestCode, error, true)) {
                        RequestRegistry.remove(requestCode);
                        return;
                    } else {
                        setSendEnabled(true);
                    }
                }
                RequestRegistry.remove(requestCode);
            }
        });
        callback.requestSmsVerify(requestCode);
    }

    private void submitVoiceCode() {
        if (isPageClosed()) {
            return;
        }
        showLoading();
        // Verify stays disabled while the request runs. It is re-enabled on every outcome except
        // success and a handled error.
        setButtonEnabled(verifyButton, false);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("voicecode", codeEditText.getText().toString());
        verify(extra, new VerifyListener() {
            @Override
            public void onNextVerify(final String requestCode, final int status, final Bundle data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onNextVerify(requestCode, status, data);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onSuccess(final String requestCode, final String token) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSuccess(requestCode, token);
                }
            }

            @Override
            public void onSwitchPage(final String requestCode, final int status, final Bundle data) {
                hideLoading();
                if (verifyListener != null) {
                    verifyListener.onSwitchPage(requestCode, status, data);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onCancel(final String requestCode) {
                hideLoading();
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onError(final String requestCode, final Error error) {
                hideLoading();
                if (handleError(requestCode, error, true)) {
                    return;
                }
                setButtonEnabled(verifyButton, true);
                // Clearing the code fires the code watcher, whose updateVerifyState disables
                // verify again because the code is now empty.
                codeEditText.setText("");
            }
        });
    }

    @Override
    int getType() {
        return 40;
    }

    @Override
    String getPageCid() {
        return "c_c177hug3";
    }

    @Override
    protected int getVerifyType() {
        return 1;
    }

    @Override
    protected void clearInputs(boolean restart) {
        if (restart) {
            // The phone field is wiped only when it is enabled; the code field is always wiped on
            // restart.
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }
            codeEditText.setText("");
        }
    }

    final void resetCountDown() {
        // Runs as the countdown's finish action. Cancelling and setting the field to null mean
        // later checks see no live timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The label restore is skipped on a closed page, but send is re-enabled in either case.
        if (!isPageClosed()) {
            sendCodeButton.setText("获取语音验证码");
        }
        setSendEnabled(true);
        countDownTimer = null;
    }

    @Override
    void onRetry() {
        // Only a running countdown is stopped; the send button's state is not changed here.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The enabled state and the text color change together.
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }
    private void updateVerifyState() {
        // Verify needs a non-empty code and, when no number came from the verify data, a valid
        // typed number. Example: with no mobile, an invalid phone and a typed code, the first
        // clause holds and verify is disabled.
        if ((TextUtils.isEmpty(mobile) && !YodaUtils
                .isValidPhone("86", phoneEditText.getText().toString()))
                || TextUtils.isEmpty(codeEditText.getText())) {
            setButtonEnabled(verifyButton, false);
        } else {
            setButtonEnabled(verifyButton, true);
        }
    }

    private void showTipDialog() {
        if (isPageClosed()) {
            return;
        }
        // The dialog is built once per view and reused on later taps.
        if (tipDialog == null) {
            final FragmentActivity context = getActivity();
            int padding16dp = (int) YodaUtils.dpToPx(20);
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            TextView tv_warning = new TextView(context);
            tv_warning.setText("您现在方便接听电话吗?");
            tv_warning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_warning.setTextColor(Color.BLACK);
            tv_warning.setPadding(padding16dp, padding16dp, padding16dp, padding16dp);
            container.addView(tv_warning);
            // Half the outer padding, computed by shifting right one bit.
            int padding8dp = padding16dp >> 1;
            LinearLayout btn_layout = new LinearLayout(context);
            btn_layout.setOrientation(LinearLayout.HORIZONTAL);
            final TextView noEnough = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.yoda_button_effective_other_confirm, null);
            noEnough.setTextColor(UiConfigHolder.getConfig().getPrimaryColor());
            noEnough.setPadding(padding16dp, padding8dp, padding16dp, padding8dp);
            noEnough.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            noEnough.setText("不方便");
            noEnough.setOnClickListener(this::onCancelTip);
            btn_layout.addView(noEnough);
            final TextView enough = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.yoda_button_effective_other_confirm, null);
            enough.setTextColor(UiConfigHolder.getConfig().getPrimaryColor());
            enough.setPadding(padding16dp, padding8dp, padding16dp, padding8dp);
            enough.setText("方便");
            enough.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            enough.setOnClickListener(this::onConfirmTip);
            btn_layout.addView(enough);
            LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligns the button row to the right of the vertical container.
            btn_params.gravity = Gravity.RIGHT;
            btn_params.bottomMargin = padding8dp;
            container.addView(btn_layout, btn_params);
            tipDialog = new AlertDialog.Builder(context).setView(container).create();
            // Touches outside the dialog are ignored, so the user answers with one of the two
            // buttons.
            tipDialog.setCanceledOnTouchOutside(false);
        }
        tipDialog.show();
    }

    /**
     * Declining only closes the dialog; no code is sent.
     */
    void onCancelTip(View v) {
        tipDialog.dismiss();
    }

    void onConfirmTip(View v) {
        tipDialog.dismiss();
        sendVoiceCode();
    }


    /**
     * Called by SendVoiceCodeCallback after a send succeeds.
     */
    final void showAfterSendTip() {
        afterSendTip.setVisibility(View.VISIBLE);
    }
}
