/*
 * An AppCompat edit text that takes its theme from the UI config, applies a default background and
 * cursor color, reports focus gains to ModelLogger and carries tracking fields. Construction wraps
 * the context in the configured theme. init then applies the background when the attribute switch
 * allows it and resolves the cursor color. On each window attach the color is applied and the
 * focus listener is installed. Each Trackable method here passes through to a private TrackInfo.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfigHolder;
import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.util.StyledAttributes;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.util.YodaUtils;

public class BaseEditText extends AppCompatEditText implements ModelLogger.Trackable {

    private ModelLogger.TrackInfo delegate = new ModelLogger.TrackInfo();

    /**
     * -1 means no cursor color; onAttachedToWindow then leaves the cursor as it is.
     */
    private int cursorColor = -1;

    public BaseEditText(Context context) {
        this(context, null);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the superclass sees the themed wrapper; init reads attributes with the caller's
        // context.
        super(new ContextThemeWrapper(context, UiConfigHolder.getConfig().getThemeResId()), attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (YodaUtils.isYodaSwitchEnabled(context, attrs)) {
            applyBackground();
        }
        initCursorColor(context, attrs, defStyleAttr);
    }

    private void applyBackground() {
        // A custom style from the config keeps whatever background the view already has.
        if (!UiConfigHolder.getConfig().isCustomStyle()) {
            setBackgroundResource(R.drawable.yoda_edittext_background);
        }
    }

    private void initCursorColor(Context context, AttributeSet attrs, int defStyleAttr) {
        // The config color wins; only when it is -1 does the YodaBase style supply one, falling
        // back to the primary color resource.
        cursorColor = UiConfigHolder.getConfig().getCursorColor();
        if (cursorColor == -1) {
            StyledAttributes typedArray = StyledAttributes.obtain(context, attrs, R.styleable.YodaBase, defStyleAttr, R.style.YodaBase_TextInputView);
            cursorColor = typedArray.getColor(R.styleable.YodaBase_yodaCursorColor, YodaUtils.getColor(R.color.yoda_colorPrimary));
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cursorColor != -1) {
            ViewUtils.setCursorColor(this, cursorColor);
        }
        // Set on each attach, replacing any focus listener installed earlier by other code.
        setOnFocusChangeListener(this::onFocusChange);
    }

    final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ModelLogger.of(this).reportFocus();
        }
    }

    @Override
    public ModelLogger.Trackable setBid(String bid) {
        return delegate.setBid(bid);
    }

    @Override
    public String getBid() {
        return delegate.getBid();
    }

    @Override
    public ModelLogger.Trackable setConfirmType(int confirmType) {
        return delegate.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        return delegate.getConfirmType();
    }

    @Override
    public ModelLogger.Trackable setRequestCode(String requestCode) {
        return delegate.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        return delegate.getRequestCode();
    }

    @Override
    public long getPageDuration() {
        return delegate.getPageDuration();
    }

    @Override
    public ModelLogger.Trackable setAction(String action) {
        return delegate.setAction(action);
    }

    @Override
    public String getAction() {
        return delegate.getAction();
    }

    @Override
    public ModelLogger.Trackable setPageCid(String pageCid) {
        return delegate.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        return delegate.getPageCid();
    }

    @Override
    public ModelLogger.Trackable setPageInfoKey(String pagePageInfoKey) {
        return delegate.setPageInfoKey(pagePageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return delegate.getPageInfoKey();
    }
}
