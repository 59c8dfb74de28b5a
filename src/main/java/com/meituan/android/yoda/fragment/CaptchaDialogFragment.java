/*
 * Shows an image captcha in a dialog, lets the user type the answer and checks it with the server.
 * initEvents reads the request code from the arguments, wires the three clickable views and starts
 * the first image fetch through NetworkHelper. Confirm passes the trimmed answer to a
 * CaptchaCallback with this fragment as its VerifyListener, so results come back through onSuccess
 * and onError. Those methods re-enable the confirm button and then close the dialog, fetch a new
 * image or show a toast, forwarding final outcomes to the inherited verifyListener. requestCode
 * must be set before any fetch or verify, because both send it.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.callbacks.CaptchaCallback;
import com.meituan.android.yoda.config.ConfigExemptions;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.interfaces.DataCallback;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;

public final class CaptchaDialogFragment extends BaseDialogFragment implements VerifyListener {

    private TextView titleView;
    private BaseImageView captchaImage;
    private View loadingProgress;
    private BaseEditText captchaInput;

    private TextView leftButton;
    private TextView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, so it belongs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call runs for its side effects only; its returned view is discarded in favour
        // of the captcha layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.yoda_fragment_captcha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because initEvents attaches listeners to the views it found
        // and loadCaptcha toggles loadingProgress straight away.
        initViews(view);
        initEvents();
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.yoda_captcha_title);
        captchaImage = (BaseImageView) view.findViewById(R.id.yoda_captcha_image);
        loadingProgress = view.findViewById(R.id.yoda_captcha_loading_progress);
        captchaInput = (BaseEditText) view.findViewById(R.id.yoda_captcha_input);

        // 10dp is converted to pixels once and used as padding on all four sides of both buttons.
        int paddingDp = (int) YodaUtils.dpToPx(10.0F);
        leftButton = (TextView) view.findViewById(R.id.yoda_captcha_left_btn);
        leftButton.setText("取消");
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        leftButton.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        // The text colour comes from the shared UI config, so both buttons follow the configured
        // theme instead of the layout's colour.
        leftButton.setTextColor(UiConfigHolder.getConfig().getTextColor());

        rightButton = (TextView) view.findViewById(R.id.yoda_captcha_right_btn);
        rightButton.setText("确定");
        rightButton.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightButton.setTextColor(UiConfigHolder.getConfig().getTextColor());
    }

    private void initEvents() {
        // Both fetchImage and verifyCaptcha send requestCode, so it is read here before the first
        // loadCaptcha; this assumes arguments were supplied.
        requestCode = getArguments().getString("request_code");
        trackView(captchaImage, "b_luhnbo0a");
        trackView(captchaInput, "b_ns7kwk2a");
        // Tapping the image fetches a fresh captcha, which also clears any typed answer.
        captchaImage.setOnClickListener(this::onRefreshClick);
        leftButton.setOnClickListener(this::onCancelClick);
        rightButton.setOnClickListener(this::onConfirmClick);
        loadCaptcha();
    }

    void onRefreshClick(View view) {
        loadCaptcha();
    }

    void onCancelClick(View view) {
        cancel();
    }

    void onConfirmClick(View view) {
        // The click is reported before validation, so taps with an empty answer are logged as
        // well.
        ModelLogger.log(createStatistics("b_08apldau")).report();
        // A null input view is treated like an empty answer and ends in the toast below.
        String captcha = captchaInput == null ? "" : captchaInput.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            YodaUtils.showToast(rightButton, R.string.yoda_captcha_is_null);
            return;
        }
        // Only the confirm button is disabled, so a second tap cannot start a parallel
        // verification; onSuccess and onError both re-enable it.
        setButtonsEnabled(false);
        new CaptchaCallback(getActivity(), this, captcha.trim(), action).verifyCaptcha(requestCode);
    }

    private void loadCaptcha() {
        // The spinner is shown even when the activity is finishing; in that case no request is
        // made and the spinner stays up.
        showLoading(true);
        if (!isActivityFinishing()) {
            NetworkHelper.getInstance().fetchImage(requestCode, action, new DataCallback<NetworkHelper.ImageResult>() {

                @Override
                public void onSuccess(String requestCode, NetworkHelper.ImageResult data) {
                    // These null checks matter because releaseViews can null the views before the
                    // response arrives.
                    if (captchaImage != null) {
                        captchaImage.setImageBitmap(data.bitmap);
                    }
                    if (captchaInput != null) {
                        // The old answer belonged to the previous image, so it is cleared whenever
                        // a new one arrives.
                        captchaInput.setText("");
                    }
                    if (titleView != null) {
                        titleView.setText(data.text);
                    }
                    showLoading(false);
                }

                @Override
                public void onError(String requestCode, Error error) {
                    // No retry happens automatically; the image view becomes visible again and the
                    // user can tap it to fetch another.
                    showLoading(false);
                }
            });
        }
    }

    private void showLoading(boolean isLoading) {
        // loadingProgress is not null-checked, which relies on releaseViews leaving it set.
        loadingProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (captchaImage != null) {
            captchaImage.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String requestCode, String token) {
        // The dialog is dismissed before the listener hears of the token.
        dismissDialog();
        setButtonsEnabled(true);
        if (verifyListener != null) {
            verifyListener.onSuccess(requestCode, token);
        }
    }

    @Override
    public void onError(String requestCode, Error error) {
        setButtonsEnabled(true);
        if (error.code == 121020) {
            // show the message and load a new captcha image
            YodaUtils.showToast(rightButton, error.message);
            loadCaptcha();
            return;
        }
        // Exempt codes end the flow. The dialog closes and the toast goes to the activity, because
        // the dialog's own views are going away. The error is then handed to the verifyListener.
        if (ConfigExemptions.isExempt(error.code)) {
            dismissDialog();
            YodaUtils.showToast(getActivity(), error.message);
            if (verifyListener != null) {
                verifyListener.onError(requestCode, error);
            }
            return;
        }
        // Non-exempt errors keep the dialog open; ignorable ones show the generic network message
        // instead of the server's text.
        if (ConfigExemptions.isIgnorableError(error)) {
            YodaUtils.showToast(rightButton, R.string.yoda_error_net);
        } else {
            YodaUtils.showToast(rightButton, error.message);
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        // The cancel button is never disabled, so the user can still leave while a verification is
        // pending.
        if (rightButton != null) {
            rightButton.setEnabled(enabled);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The keyboard is hidden before the dismiss, while the input view is still attached.
        ViewUtils.hideSoftKeyboard(captchaInput);
        super.dismissAllowingStateLoss();
    }

    @Override
    void releaseViews() {
        if (captchaImage != null) {
            // Clearing the listener drops the method reference that would otherwise keep this
            // fragment reachable from the image view.
            captchaImage.setOnClickListener(null);
            captchaImage = null;
        }
        if (captchaInput != null) {
            captchaInput = null;
        }
        if (titleView != null) {
            titleView = null;
        }
    }

    @Override
    int getType() {
        return 1;
    }

    @Override
    String getPageCid() {
        return "c_dg0f08gv";
    }
}
