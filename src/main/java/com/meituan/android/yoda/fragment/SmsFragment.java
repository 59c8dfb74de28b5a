/*
 * Runs an SMS verification page where the user picks a country code, enters or sees a phone
 * number, requests a code, types it and submits it. initViews wires the widgets and text watchers
 * that keep the send and verify buttons enabled only for usable input. initData then fills the
 * fields from the result map of verifyData and may send a code at once. sendSmsCode calls
 * fetchInfo, and on success a 60-second RetryCountDown keeps the send button disabled while
 * relabelling it. submitVerifyCode passes the typed code to verify and forwards each outcome to
 * verifyListener. Before opening the country picker the fragment registers itself with an
 * ActivityCallbackHost so the choice can come back through setCountryCode, and releaseViews undoes
 * the timer, registration, dialog and click listeners.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.ActivityCallbackHost;
import com.meituan.android.yoda.callbacks.SmsCallback;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.data.RequestRegistry;
import com.meituan.android.yoda.interfaces.ActivityMessenger;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.util.RetryCountDown;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.drawable.ChevronDrawable;
import com.meituan.android.yoda.widget.tool.DialogBuilder;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmsFragment extends BaseFragment implements ActivityMessenger {
    private BaseTextView countryCodeText;
    private TextView countryCodeLabel;
    private BaseView clearPhoneView;
    private BaseEditText phoneEditText;
    private BaseButton sendCodeButton;

    BaseEditText codeEditText;
    private BaseView clearConfirmCodeView;
    private BaseButton verifyButton;
    private BaseTextView cannotGetCodeTipView;

    /**
     * Null whenever no countdown exists; the phone watcher checks it so typing a valid number
     * cannot re-enable sending while a countdown is still running.
     */
    private RetryCountDown countDownTimer;
    /**
     * Number supplied in the result data; when non-empty the phone field is prefilled, the phone
     * watcher skips its send-button logic, and sendSmsCode posts an empty mobile parameter.
     */
    private String mobile;
    private AlertDialog optionsDialog; // 提示无法接收验证码的对话框
    /**
     * Label for the cannot-get-code tip; initData clears it when a prefilled number has a code
     * other than 86, which keeps the tip hidden for the rest of the page.
     */
    private String switchText;
    /**
     * Set on the first send attempt and never reset; showCannotGetCodeTip shows nothing until it
     * is true.
     */
    private boolean codeSent = false;
    @Override
    public void setBackground(int color) {
        // 不处理背景
    }

/**
 * Retained only as a top-level fragment, because Android rejects retaining a fragment nested in
 * another one.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getParentFragment() == null) {
        setRetainInstance(true);
    }
}

    /**
     * One listener shared by every clickable view; onViewClick tells them apart by view id.
     */
    private View.OnClickListener clickListener = v -> onViewClick(v);

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);
    // initData must run after initViews, because it writes into the widgets that initViews looks
    // up.
    initData();

    // clearEditFocus is passed as the callback so both inputs lose focus when that view is used.
    initChooseOtherType(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", () -> clearEditFocus());
}

/**
 * Null-checked so it is harmless if called before initViews has assigned the fields.
 */
final void clearEditFocus() {
    if (phoneEditText != null) {
        phoneEditText.clearFocus();
    }

    if (codeEditText != null) {
        codeEditText.clearFocus();
    }
}

private void initViews(final View view) {
    view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
    view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);
    view.findViewById(R.id.yoda_sms_voice_right_arrow_view).setBackground(
            new ChevronDrawable().reverse().setStrokeWidth(1.5f).setColor(UiConfigHolder.getConfig().getStatusArrowColor()));

    countryCodeText = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_choose_country_code);
    countryCodeText.setOnClickListener(clickListener);
    countryCodeLabel = (TextView) view.findViewById(R.id.yoda_sms_voice_country_code);
    clearPhoneView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
    phoneEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
    trackView(phoneEditText, "b_41qfrkzg");
    phoneEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing, just override for implementing TextWatcher
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing, just override for implementing TextWatcher
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only manages the send button when no number came from the server; with a prefilled
            // number, initData and the countdown control it instead.
            if (TextUtils.isEmpty(mobile)) {
                if (phoneEditText.getText().length() > 0) {
                    if (clearPhoneView.getVisibility() == View.GONE) {
                        clearPhoneView.setVisibility(View.VISIBLE);
                    }
                    String inputPhone = phoneEditText.getText().toString();
                    // Drops the first character of the label, which initData and setCountryCode
                    // make a "+", so "+86" is checked as "86".
                    if (YodaUtils.isValidPhone(countryCodeLabel.getText().subSequence(1, countryCodeLabel.getText().length()).toString(), inputPhone)) {
                        if (countDownTimer == null || !countDownTimer.isRunning()) { // 倒计时是否正在进行
                            setSendEnabled(true);
                        }
                    } else {
                        if (sendCodeButton.isEnabled()) {
                            setSendEnabled(false);
                        }
                    }
                } else {
                    clearPhoneView.setVisibility(View.GONE);
                    if (sendCodeButton.isEnabled()) {
                        setSendEnabled(false);
                    }
                }
            }
            // Runs on every change, even with a prefilled number, so the verify button always
            // matches both fields.
            updateVerifyButton();
        }
    });

    sendCodeButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
    sendCodeButton.setText(R.string.yoda_sms_get_confirm_code);
    trackView(sendCodeButton, "b_6c42l7x0");

    codeEditText = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
    trackView(codeEditText, "b_hxmpuuck");
    codeEditText.setCursorVisible(true);
    codeEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // do nothing, just override for implementing TextWatcher
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // do nothing, just override for implementing TextWatcher
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                clearConfirmCodeView.setVisibility(View.VISIBLE);
            } else {
                clearConfirmCodeView.setVisibility(View.GONE);
            }
            updateVerifyButton();
        }
    });

    // Assigned after the code watcher is registered; that is fine because the watcher only reads
    // it when text changes later.
    clearConfirmCodeView = (BaseView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
    verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
    trackView(verifyButton, "b_2zo66yoa");
    cannotGetCodeTipView = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

    clearPhoneView.setOnClickListener(clickListener);
    sendCodeButton.setOnClickListener(clickListener);
    verifyButton.setOnClickListener(clickListener);
    clearConfirmCodeView.setOnClickListener(clickListener);
    cannotGetCodeTipView.setOnClickListener(clickListener);
}

private void initData() {
    // requestCode is read before the null check so it is set even when no verify data exists.
    requestCode = getArguments().getString("request_code");
    if (verifyData == null) {
        return;
    }
    Map<String, Object> data = verifyData.result.data;

    // 手机号码
    Object object = data.get("mobile");
    if (object != null) {
        mobile = object.toString();
    }

    // 是否自动发送短信
    Object isAutoSend = data.get("autoSend");
    boolean enabled = false;
    if (isAutoSend != null) {
        // Whitespace is trimmed, so " true " gives true; any other value, or a missing key, leaves
        // auto-send off.
        enabled = Boolean.parseBoolean(isAutoSend.toString().trim());
    }

    // 国际代码
    Object interCode = data.get("mobileInterCode");
    if (interCode != null) {
        // The "+" prefix is what the watcher, getCountryCodeDigits and showCannotGetCodeTip expect
        // when they strip or compare the label.
        countryCodeLabel.setText("+" + interCode.toString()); // 带＋号
    }

    // 选择国家
    object = data.get("country");
    if (object != null) {
        countryCodeText.setText(object.toString());
    }

    // 切换验证方式
    object = data.get("switchText");
    if (object != null) {
        switchText = object.toString();
    }

    if (!TextUtils.isEmpty(mobile)) {
        phoneEditText.setText(mobile);
        setSendEnabled(true);
        // A prefilled number locks the country choice as well, so the code shown always belongs to
        // that number.
        countryCodeText.setEnabled(false);
        // 非大陆区号不显示切换提示
        if (interCode != null && !"86".equals(interCode.toString())) {
            switchText = null;
        }
    } else {
        // 根据国际区号重置最大输入长度
        if (interCode != null) {
            // With no prefilled number, the phone field length follows the code, for example 11
            // digits for 86.
            setPhoneLengthFilter(interCode.toString());
        }
        updateVerifyButton();
        setSendEnabled(false);
        phoneEditText.setEnabled(true);
        // Focus and keyboard are requested on the UI queue after 300 ms rather than during
        // initData.
        phoneEditText.postDelayed(this::focusPhoneInput, 300L);
    }

    // Auto-send starts the request straight away; otherwise a prefilled number just leaves the
    // send button enabled for the user.
    if (enabled) { // 自动发送验证码
        sendSmsCode();
        showCannotGetCodeTip();
    } else if (!TextUtils.isEmpty(mobile)) {
        setSendEnabled(true);
    }
}

final void focusPhoneInput() {
    phoneEditText.requestFocus();
    ViewUtils.showSoftKeyboard(phoneEditText);
}

/**
 * Dispatches on view id, since all clickable views share clickListener.
 */
void onViewClick(View view) {
    int id = view.getId();
    if (id == R.id.yoda_sms_voice_clear_phone) {
        phoneEditText.setText("");

    } else if (id == R.id.yoda_sms_voice_btn_send_code) {
        sendSmsCode();
        showCannotGetCodeTip();

    } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
        codeEditText.setText("");

    } else if (id == R.id.yoda_sms_voice_btn_verify) {
        ViewUtils.hideSoftKeyboard(verifyButton);
        submitVerifyCode();

    } else if (id == R.id.yoda_sms_voice_choose_country_code) {
        if (verifyListener != null) {
            registerMessenger();
            // The messenger is registered first, so the country chosen on the switched page can be
            // delivered back through setCountryCode.
            verifyListener.onSwitchPage(requestCode, 2147483643, null);
        }

    } else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
        showHelpDialog();

    }
}

private void sendSmsCode() {
    // Set before the request is made, so the tip can appear even if sending later fails.
    codeSent = true;
    showLoading();
    // Stays disabled until the success path starts a countdown or the error path re-enables it.
    setSendEnabled(false); // 在恢复之前禁止发送
    HashMap<String, String> params = new HashMap<>();
    // The typed number is sent only when none came from the server; otherwise the parameter is an
    // empty string.
    params.put("mobile", TextUtils.isEmpty(mobile) ? phoneEditText.getText().toString() : "");
    params.put("mobileInterCode", getCountryCodeDigits());
    fetchInfo(params, new DataCallback<YodaResult>() {
        @Override
        public void onSuccess(String requestCode, YodaResult data) {
            hideLoading();
            // Skips UI work if the page closed while the request was in flight, and shows a
            // context error toast instead.
            if (!isPageClosed()) {
                YodaUtils.showToastById(SmsFragment.this.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                startCountDown();
                codeEditText.requestFocus();
                // 稍后再弹出验证码输入框的键盘
                postDelayed(this::refocusCodeInput, 200);
            } else {
                YodaUtils.showToast(getActivity(), YodaUtils.createContextError().message);
            }
        }

        final void refocusCodeInput() {
            ViewUtils.showSoftKeyboard(codeEditText);
        }

        @Override
        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            hideLoading();
            // If handleError reports the error as handled, nothing else happens; an error carrying
            // its own request code runs the extra SMS check and then resends, and any other error
            // simply re-enables sending.
            if (handleError(requestCode, error, true)) {
                return;
            }
            if (isPageClosed()) {
                return;
            }
            if (!TextUtils.isEmpty(error.requestCode)) {
                verifyRequestCode(error.requestCode);
            } else {
                setSendEnabled(true);
            }
        }

    });
}

/**
 * Runs the extra check through SmsCallback; success resends the code, cancel or an unhandled error
 * re-enables sending, and every branch removes the request code from RequestRegistry afterwards.
 */
private void verifyRequestCode(String requestCode) {
    if (isPageClosed()) {
        return;
    }
    new SmsCallback(getActivity(), new YodaListener() {
        @Override
        public void onSuccess(String requestCode, String requestType) {
            hideLoading();
            if (!isPageClosed()) {
                sendSmsCode();
            }
            RequestRegistry.remove(requestCode);
        }

        @Override
        public void onCancel(String requestCode) {
            hideLoading();
            if (!isPageClosed()) {
                setSendEnabled(true);
            }
            RequestRegistry.remove(requestCode);
        }

        @Override
        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            hideLoading();
            if (!handleError(requestCode, error, true) && !isPageClosed()) {
                setSendEnabled(true);
            }
            RequestRegistry.remove(requestCode);
        }
    }).requestSmsVerify(requestCode);
}

/**
 * Shown only after a send attempt, with non-empty switchText, when not already visible and when
 * the label is exactly "+86"; the text is set once, on the first time the view is empty.
 */
private void showCannotGetCodeTip() {
    if (codeSent
            && !TextUtils.isEmpty(switchText)
            && cannotGetCodeTipView.getVisibility() != View.VISIBLE
            && "+86".equals(countryCodeLabel.getText())) {
        if (cannotGetCodeTipView.getText().length() == 0) {
            cannotGetCodeTipView.setText(switchText);
            if (!UiConfigHolder.getConfig().isDefaultStyle()) {
                cannotGetCodeTipView.setTextColor(UiConfigHolder.getConfig().getTextColor());
            }
        }
        cannotGetCodeTipView.setVisibility(View.VISIBLE);
    }
}

/**
 * Hides the tip only if it is visible and switchText exists, so calling it repeatedly changes
 * nothing.
 */
private void hideCannotGetCodeTip() {
    if (!TextUtils.isEmpty(switchText)
            && cannotGetCodeTipView.getVisibility() == View.VISIBLE) {
        cannotGetCodeTipView.setVisibility(View.GONE);
    }
}

/**
 * The verify button stays disabled for the whole request and every callback except onSuccess
 * enables it again, leaving it disabled once verification has passed.
 */
private void submitVerifyCode() {
    showLoading();
    setButtonEnabled(verifyButton, false);
    HashMap<String, String> params = new HashMap<>();
    params.put("smscode", codeEditText.getText().toString());
    params.put("mobileInterCode", getCountryCodeDigits());
    verify(params, new VerifyListener() {
        @Override
        public void onNextVerify(String requestCode, int type, Bundle extras) {
            hideLoading();
            if (verifyListener != null) {
                verifyListener.onNextVerify(requestCode, type, extras);
            }
            setButtonEnabled(verifyButton, true);
        }

        @Override
        public void onSuccess(String requestCode, String gotoRequestCode) {
            hideLoading();
            if (verifyListener != null) {
                verifyListener.onSuccess(requestCode, gotoRequestCode);
            }
        }

        @Override
        public void onSwitchPage(String requestCode, int requestType, Bundle data) {
            hideLoading();
            if (verifyListener != null) {
                verifyListener.onSwitchPage(requestCode, requestType, data);
            }
            setButtonEnabled(verifyButton, true);
        }

        @Override
        public void onCancel(String requestCode) {
            hideLoading();
            setButtonEnabled(verifyButton, true);
        }

        @Override
        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            hideLoading();
            if (handleError(requestCode, error, true)) {
                return;
            }
            setButtonEnabled(verifyButton, true);
            codeEditText.setText("");
        }
    });
}

@Override
int getType() {
    return 4;
}

@Override
String getPageCid() {
    return "c_iw8mjqjd";
}

@Override
protected int getVerifyType() {
    return 1;
}

/**
 * Any earlier timer is cancelled before being replaced, so two countdowns never relabel the button
 * together; 60000 ms in 1000 ms steps gives about 60 label updates before stopCountDown runs.
 */
final void startCountDown() {
    setSendEnabled(false);
    if (countDownTimer != null) {
        countDownTimer.cancel();
    }
    countDownTimer = RetryCountDown.create(
            60000L,
            1000L,
            SmsFragment.this::setSendButtonText,
            SmsFragment.this::stopCountDown);
    countDownTimer.start();
}

final void setSendButtonText(String millisStr) {
    sendCodeButton.setText(millisStr);
}

/**
 * Resets the label only while the page is open, but always re-enables sending and nulls the timer
 * so the phone watcher's null check passes again.
 */
final void stopCountDown() {
    if (countDownTimer != null) {
        countDownTimer.cancel();
    }

    if (!isPageClosed()) {
        sendCodeButton.setText(YodaUtils.getString(R.string.yoda_sms_get_confirm_code));
    }
    setSendEnabled(true);

    countDownTimer = null;
}

// ------------------------ Cannot get code dialog handling ------------------------
private void showHelpDialog() {
    // Built once and reused on later clicks; releaseViews dismisses it and sets it back to null.
    if (optionsDialog == null) {
        optionsDialog = DialogBuilder.create(getActivity())
                .addItems(new String[]{"手机号在使用", "手机号已停机"}, (dialog, which) -> onDialogItemClick(dialog, which))
                .setTitle("收不到短信验证码?")
                .addButton("取消", view -> onDialogCancel(view))
                .build();
    }
    optionsDialog.show();
    // The shown dialog is handed to BehaviorRecorder each time it opens.
    BehaviorRecorder.record(optionsDialog);
}

/**
 * Item 0 asks for a voice code and item 1 switches to another verification page; any other index
 * is ignored and the dialog stays open.
 */
void onDialogItemClick(DialogInterface dialog, int which) {
    switch (which) {
        case 0:
            optionsDialog.dismiss();
            requestVoiceCode();
            break;
        case 1:
            optionsDialog.dismiss();
            requestOtherCodeType();
            break;
        default:
            break;
    }
}

private void onDialogCancel(View view) {
    optionsDialog.dismiss();
}

/**
 * Looks for type 40 among the offered verify methods; a negative result means it is not offered,
 * and the method returns without switching.
 */
private void requestVoiceCode() {
    if (verifyListener != null) {
        ArrayList<Integer> requestTypes = new ArrayList<>(1);
        requestTypes.add(40);
        int requestType = verifyData.verifyMethods.findType(requestTypes);
        if (requestType < 0) {
            return;
        }
        verifyListener.onNextVerify(requestCode, requestType, null);
    }
}

private void requestOtherCodeType() {
    if (verifyListener != null) {
        verifyListener.onSwitchPage(requestCode, 2147483645, null);
    }
}

/**
 * The enabled state and the text color always change together, one color for each state.
 */
private void setSendEnabled(boolean enable) {
    if (enable) {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(Color.parseColor("#666666"));
    } else {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
    }
}

/**
 * Enabled only when the code field is non-empty and either a server number exists or the typed
 * number is valid for the label's code; with an empty mobile, "+86" and an invalid number it stays
 * disabled whatever code is typed.
 */
private void updateVerifyButton() {
    if ((TextUtils.isEmpty(mobile) && !YodaUtils.isValidPhone(countryCodeLabel.getText().subSequence(1, countryCodeLabel.getText().length()).toString(), phoneEditText.getText().toString()))
            || TextUtils.isEmpty(codeEditText.getText())) {
        setButtonEnabled(verifyButton, false);
    } else {
        setButtonEnabled(verifyButton, true);
    }
}

// implements ActivityMessenger
@Override
public void setCountryCode(String[] codes) {
    // codes[0] becomes the country text and codes[1] the "+"-prefixed label that the rest of the
    // class parses.
    countryCodeText.setText(codes[0]);
    countryCodeLabel.setText(codes[1]);
    // The tip is only toggled while the phone field is editable; the length filter below is
    // updated either way.
    if (phoneEditText.isEnabled()) {
        if ("+86".equals(codes[1])) { // 大陆用户显示切换信息
            showCannotGetCodeTip();
        } else {
            hideCannotGetCodeTip();
        }
    }
    setPhoneLengthFilter(codes[1]);
}

private void registerMessenger() {
    if (getActivity() instanceof ActivityCallbackHost) {
        ((ActivityCallbackHost) getActivity()).addMessenger(this);
    }
}

private void unregisterMessenger() {
    if (getActivity() instanceof ActivityCallbackHost) {
        ((ActivityCallbackHost) getActivity()).removeMessenger(this);
    }
}

// ------------------------ Util methods ------------------------
private String getCountryCodeDigits() {
    // Returns the label without its leading "+", for example "+852" gives "852"; a label with no
    // "+" is returned unchanged.
    String countryCode = countryCodeLabel.getText().toString();
    if (countryCode.startsWith("+")) {
        return countryCode.substring(1);
    }

    return countryCode;
}

private void setPhoneLengthFilter(String interCode) {
    if (interCode == null) {
        return;
    }

    // Accepts the code with or without "+", so both "+86" from setCountryCode and "86" from
    // initData limit input to 11 characters.
    String countryCode = interCode.startsWith("+") ? interCode.substring(1) : interCode;
    int max = "86".equals(countryCode) ? 11 : Integer.MAX_VALUE;
    // setFilters replaces the whole filter array, so each call drops the previous length limit.
    phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
}

@Override
protected void clearInputs(boolean reuse) {
    // Nothing is cleared unless reuse is true, and the phone field is cleared only while it is
    // enabled.
    if (reuse) {
        if (phoneEditText.isEnabled()) {
            phoneEditText.setText("");
        }
        codeEditText.setText("");
    }
}

/**
 * Cancels only a running timer, then unregisters the messenger, dismisses the help dialog and
 * detaches the send and verify click listeners.
 */
@Override
void releaseViews() {
    if (countDownTimer != null && countDownTimer.isRunning()) {
        countDownTimer.cancel();
        countDownTimer = null;
    }
    unregisterMessenger();

    if (optionsDialog != null) {
        optionsDialog.dismiss();
        optionsDialog = null;
    }

    if (sendCodeButton != null) {
        sendCodeButton.setOnClickListener(null);
    }
    if (verifyButton != null) {
        verifyButton.setOnClickListener(null);
    }
}
}
