/*
 * A phone number field paired with a CountdownButton: each text change enables or disables the
 * button according to PhoneValidator, the end of a countdown re-enables it if the number is still
 * valid, and button clicks go to the caller's ClickListener. A click does not start the countdown;
 * the caller must call startCountdown.
 */
package com.meituan.epassport.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.utils.PhoneValidator;

public class TickerInputText extends LinearLayout {

    private LinearLayout inputLayout;
    private InputClearText phoneInput;
    private CountdownButton countdownButton;

    private ClickListener clickListener;

    public interface ClickListener {
        void onClick(View v);
    }

    public TickerInputText(Context context) {
        super(context);
        initViews();
    }

    public TickerInputText(Context context, AttributeSet atrs) {
        super(context, atrs);
        initViews();
    }

    public TickerInputText(Context context, AttributeSet atrs, int defStyleAtrr) {
        super(context, atrs, defStyleAtrr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TickerInputText(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // With this view as parent, inflate attaches the layout and returns this view, so the
        // lookups search the new children; getLayoutId is virtual and may be overridden.
        inputLayout = (LinearLayout) inflate(getContext(), getLayoutId(), this);
        countdownButton = (CountdownButton) inputLayout.findViewById(R.id.button_getCode);
        phoneInput = (InputClearText) inputLayout.findViewById(R.id.phone_number);

        phoneInput.addTextChangeListener(TickerPhoneWatcher.create(this));
        countdownButton.setCompletionListener(TickerCompletionListener.create(this));
        countdownButton.setOnClickListener(TickerClickListener.create(this));
    }

    void onPhoneChanged(Editable s) {
        // Empty text is rejected before PhoneValidator is asked; a valid number enables the button
        // only if no countdown is running.
        if (!TextUtils.isEmpty(s.toString()) && PhoneValidator.isValid(s.toString())) {
            setButtonEnabled();
        } else {
            countdownButton.setEnabled(false);
        }
    }

    /**
     * Unlike onPhoneChanged, this never disables the button, because CountdownButton leaves it
     * disabled after finishing.
     */
    final void updateButtonState() {
        if (!TextUtils.isEmpty(phoneInput.getText().toString())
                && PhoneValidator.isValid(phoneInput.getText().toString())) {
            setButtonEnabled();
        }
    }

    void onButtonClick(final View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public String getText() {
        return String.valueOf(phoneInput.getText());
    }

    public void setOnButtonClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setButtonEnabled() {
        countdownButton.setButtonEnabled();
    }

    public void startCountdown() {
        countdownButton.startCountdown();
    }

    public void setCountDownButtonText(int resId) {
        setCountDownButtonText(getContext().getString(resId));
    }

    /**
     * Text set before the first countdown becomes the label that CountdownButton restores, because
     * it captures the visible text on its first start; after that the count text overwrites it.
     */
    public void setCountDownButtonText(String txt) {
        countdownButton.setText(txt);
    }

    protected int getLayoutId() {
        return R.layout.ticker_input_text;
    }
}
