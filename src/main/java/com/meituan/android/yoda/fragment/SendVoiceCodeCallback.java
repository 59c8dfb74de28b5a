/*
 * Handles the reply to the voice-code send request that VoiceFragment makes through fetchInfo. On
 * success it starts the resend countdown, shows the after-send tip and focuses the code field,
 * then opens the keyboard after a short delay. On error the fragment's handleError gets the first
 * chance. Otherwise the callback either re-enables the send button or, when the error carries a
 * request code, starts a captcha check whose success sends the code again. It reads the fragment's
 * package-private members directly, so it has to stay in the same package.
 */
package com.meituan.android.yoda.fragment;

import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

public class SendVoiceCodeCallback implements DataCallback<YodaResult> {
    final VoiceFragment fragment;

    SendVoiceCodeCallback(final VoiceFragment voiceFragment) {
        this.fragment = voiceFragment;
    }

    @Override
    public void onSuccess(String requestCode, YodaResult yodaResult) {
        // Loading is hidden before the closed-page check, so the indicator is cleared on both
        // branches.
        this.fragment.hideLoading();
        if (!this.fragment.isPageClosed()) {
            YodaUtils
                    .showToastById(this.fragment.getActivity(), R.string.yoda_sms_send_confirm_complete_tip);

            this.fragment.startCountDown();
            this.fragment.codeEditText.requestFocus();
            this.fragment.showAfterSendTip();
            // Opening the keyboard is deferred 200 ms, until after the focus request above.
            this.fragment.postDelayed(this::focusCodeInput,
                    200);
            return;
        }
        // Reached only when the page is closed; a generic context error toast replaces the success
        // tip.
        YodaUtils.showToast(this.fragment.getActivity(), YodaUtils.createContextError().message);
    }

    final void focusCodeInput() {
        ViewUtils.showSoftKeyboard(this.fragment.codeEditText);
    }

    @Override
    public void onError(String requestCode, Error error) {
        this.fragment.hideLoading();
        // A true return means the fragment has already dealt with the error, so the send button is
        // left as it is.
        if (this.fragment.handleError(requestCode, error, true)) {
            return;
        }
        if (!this.fragment.isPageClosed()) {
            // With no request code this is a plain failure and the user may tap send again. With
            // one, the flow goes through verifyCaptcha, whose success path calls sendVoiceCode
            // again.
            if (TextUtils.isEmpty(error.requestCode)) {
                VoiceFragment.enableSend(this.fragment, true);
            } else {
                VoiceFragment.requestCaptcha(this.fragment, error.requestCode);
            }
        }
    }
}
