/*
 * Action bar styled from ThemeHolder.theme as each instance is built, with a left button that by
 * default finishes the hosting activity. applyTheme runs in every constructor after the base
 * constructor has run. BackClickListener reaches finishActivity through the package-private
 * onBackClick.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.PassportActionBar;
import com.meituan.epassport.theme.ThemeHolder;

public class SimpleActionBar extends PassportActionBar {

    public SimpleActionBar(Context context) {
        super(context);
        applyTheme();
    }

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public SimpleActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    private void applyTheme() {
        setBarColorRes(ThemeHolder.theme.getBarColorRes());
        setTitleColorRes(ThemeHolder.theme.getTitleColorRes());
        setRightTextColorRes(ThemeHolder.theme.getRightTextColorRes());
        View.OnClickListener listener = ThemeHolder.theme.getRightClickListener();
        if (listener != null) {
            setRightClickListener(listener);
        }
        // A value of -1 means the theme has no right text, so setRightTextRes is skipped.
        if (ThemeHolder.theme.getRightTextRes() != -1) {
            setRightTextRes(ThemeHolder.theme.getRightTextRes());
        }
    }

    public void setLeftImage(View.OnClickListener leftClickListener) {
        int leftIcon = ThemeHolder.theme.getLeftIconRes();
        // A value of -1 means the theme sets no icon, so the bundled biz_back drawable is used
        // instead.
        if (leftIcon == -1) {
            setLeftIconRes(R.drawable.biz_back);
        } else {
            setLeftIconRes(leftIcon);
        }
        // A null listener gets the shared BackClickListener, so by default the left button closes
        // the current activity.
        if (leftClickListener == null) {
            setLeftClickListener(BackClickListener.getInstance());
        } else {
            setLeftClickListener(leftClickListener);
        }
    }

    private static void finishActivity(View v) {
        FragmentActivity activity = ViewUtils.findActivity(v);
        // When ViewUtils finds no FragmentActivity for the view, the click does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    static void onBackClick(View backView) {
        finishActivity(backView);
    }
}
