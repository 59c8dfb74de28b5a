/*
 * Runs a countdown through a CountdownHandler and shows it on the button: the timer's onStart
 * saves the current label, disables the button and shows the count, each onTick rewrites the
 * count, and onFinish notifies the completion listener and restores the label. Finishing does not
 * re-enable the button; callers use setButtonEnabled, which acts only once the timer reports it
 * has finished. Colours change only when useThemeColor was set from XML.
 */
package com.meituan.epassport.core.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.extra.CountdownHandler;
import com.meituan.epassport.theme.ThemeHolder;

import java.util.Locale;

@SuppressLint("AppCompatCustomView")
public class CountdownButton extends Button {

    public interface CompletionListener {
        void onCompletion();
    }

    private CountdownHandler timer;
    /**
     * Label restored by onFinish; it is captured from the visible text on the first onStart and
     * kept for later runs.
     */
    private String originalText;
    /**
     * Format with one integer slot for the remaining count, read from XML; when it is empty the
     * callbacks fall back to a default, so a count of 60 shows as "60s后重试".
     */
    String disabledText;
    boolean useThemeColor;
    /**
     * Text colour used while counting down; XML defaults it to color_grey, and with no attributes
     * it stays 0 but is unused because useThemeColor is then false.
     */
    int disabledColor;
    private CompletionListener completionListener;


    public CountdownButton(Context context) {
        super(context);
        initTimer();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initTimer();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initTimer();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initTimer();
    }

    /**
     * Only the constructors that take an AttributeSet call this, and they run it before initTimer
     * so applyThemeColor already sees useThemeColor.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownButton);
        disabledText = typedArray.getString(R.styleable.CountdownButton_unabled_text);
        useThemeColor = typedArray.getBoolean(R.styleable.CountdownButton_needThemeColor, false);
        disabledColor = typedArray.getColor(R.styleable.CountdownButton_unabled_color, getResources().getColor(R.color.color_grey));
        typedArray.recycle();
    }

    protected void initTimer() {
        timer = new CountdownHandler(new CountdownHandler.CountdownCallback() {

            @Override
            public void onStart(long startCount) {
                // Capturing the label before the count text is set keeps the countdown string from
                // being saved as the label; an empty button falls back to biz_retrieve_code.
                if (TextUtils.isEmpty(originalText)) {
                    //如果有设置，则优先于xml中设置的
                    originalText = TextUtils.isEmpty(getText()) ?
                            getResources().getString(R.string.biz_retrieve_code) : getText().toString();
                }
                setEnabled(false);
                disabledText = TextUtils.isEmpty(disabledText) ? "%ds后重试" : disabledText;
                applyDisabledColor();
                setText(String.format(Locale.getDefault(), disabledText, startCount));
            }

            @Override
            public void onFinish() {
                // The listener is told first and may re-enable the button, since onFinish itself
                // leaves it disabled.
                if (completionListener != null) completionListener.onCompletion();

                setText(originalText);
                applyThemeColor();
            }

            @Override
            public void onTick(long countDownCount) {
                disabledText = TextUtils.isEmpty(disabledText) ? "%ds后重试" : disabledText;
                applyDisabledColor();
                setText(String.format(Locale.getDefault(), disabledText, countDownCount));
            }
        });
        applyThemeColor();
    }

    public void setButtonEnabled() {
        // Ignored while a countdown runs or when the button is already enabled, so text-change
        // callbacks cannot cut a countdown short.
        if (timer.isFinished() && !isEnabled()) {
            setEnabled(true);
        }
    }

    private void applyThemeColor() {
        // A theme colour resource of -1 leaves the current text colour unchanged.
        if (useThemeColor && ThemeHolder.theme.getThemeColorRes() != -1) {
            setTextColor(ContextCompat.getColor(getContext(), ThemeHolder.theme.getThemeColorRes()));
        }
    }

    private void applyDisabledColor() {
        if (useThemeColor) {
            setTextColor(disabledColor);
        }
    }

    public void startCountdown() {
        timer.start();
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }
}
