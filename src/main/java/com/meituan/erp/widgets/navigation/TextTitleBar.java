/*
 * Fills the title area with a main title and a subtitle text view, each hidden when given no text.
 * The constructor inflates the text layout after the base setup and then calls attachTitleView,
 * since onFinishInflate runs only for XML inflation.
 */
package com.meituan.erp.widgets.navigation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.erp.widgets.R;

/**
 * 标题内容为文本的标题栏，包含主标题和副标题
 */
public class TextTitleBar extends BaseTitleBar {


    protected AppCompatTextView titleTextView;
    protected AppCompatTextView secondTitleTextView;

    public TextTitleBar(Context context) {
        super(context);
        initViews();
    }

    public TextTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ew_nav_text_title_bar, this);
        titleTextView = findViewById(R.id.ew_nav_title_text);
        secondTitleTextView = findViewById(R.id.ew_nav_second_title_text);
        attachTitleView();
    }

    public void setTitleText(CharSequence title) {
        // Null or empty clears and hides the title, so getTitleText then returns an empty string.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setText(null);
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(@StringRes Integer resid) {
        // Null, -1 and 0 mean no title and clear the text, matching the CharSequence form.
        if (resid == null || -1 == resid || 0 == resid) {
            titleTextView.setText(null);
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(resid);
        }
    }

    public void setSecondTitleText(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            secondTitleTextView.setText(null);
            secondTitleTextView.setVisibility(View.GONE);
        } else {
            secondTitleTextView.setText(title);
            secondTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setSecondTitleText(@StringRes Integer resid) {
        // Unlike setTitleText, null, -1 or 0 only hide the subtitle and keep its old text, so
        // getSecondTitleText can still return it.
        if (resid == null || -1 == resid || 0 == resid) {
            secondTitleTextView.setVisibility(View.GONE);
        } else {
            secondTitleTextView.setVisibility(View.VISIBLE);
            secondTitleTextView.setText(resid);
        }
    }

    /**
     * Reads the text view, so it reflects whichever title setter ran last.
     */
    public String getTitleText() {
        return titleTextView.getText().toString();
    }

    public String getSecondTitleText() {
        return secondTitleTextView.getText().toString();
    }

}
