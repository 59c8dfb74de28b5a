/*
 * Makes the title area a toggle for a drop-down: each tap flips an open flag, rotates an arrow
 * icon and tells the listener the new state. It adds a title text and icon to the base bar. It
 * also replaces the base handler on the title container, so onTitleClick receives the toggle state
 * instead of false.
 */
package com.meituan.erp.widgets.navigation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.meituan.erp.widgets.R;

/**
 * 标题栏作为弹出下拉框的触发器
 */
public class DropDownTitleBar extends BaseTitleBar {

    protected AppCompatTextView titleText;
    protected AppCompatImageView titleIcon;
    /**
     * Current drop-down state, written by setOpen.
     */
    protected boolean open = false;

    public DropDownTitleBar(Context context) {
        super(context);
        initViews();
    }

    public DropDownTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs after the base constructor's setup, so the listener set here replaces the one the base
     * class put on titleContainer.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ew_nav_drop_down_title_bar, this);
        titleText = findViewById(R.id.ew_nav_title_text);
        titleIcon = findViewById(R.id.ew_nav_title_icon);

        titleContainer.setOnClickListener(v -> {
            // The flag is flipped before notifying, so the listener sees the new state; the first
            // tap reports true.
            setOpen(!getOpen());
            if (actionListener != null) {
                actionListener.onTitleClick(titleView, getOpen());
            }
        });
        // Called here because onFinishInflate runs only for XML inflation; once titleView is
        // found, the later call from onFinishInflate returns early.
        attachTitleView();
    }

    /**
     * 必须要设置这个文字，否则不显示图标
     */
    public void setTitleText(String text) {
        // An empty title hides the arrow as well, so the icon appears only alongside text.
        if (TextUtils.isEmpty(text)) {
            titleText.setText(null);
            titleText.setVisibility(View.GONE);
            titleIcon.setVisibility(View.GONE);
            return;
        }
        titleText.setText(text);
        titleText.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.VISIBLE);
    }

    public void setOpen(boolean open) {
        this.open = open;
        // Each call animates from the opposite angle, so setting the same state twice replays the
        // turn.
        if (open) {
            rotateIcon(0, 180);
        } else {
            rotateIcon(180, 0);
        }
    }

    public boolean getOpen() {
        return open;
    }

    private void rotateIcon(int fromDegrees, int toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200L);
        // fillAfter keeps the icon at the end angle once the 200 ms turn finishes, so an open
        // bar's arrow stays turned.
        animation.setFillAfter(true);
        animation.setFillBefore(true);
        titleIcon.startAnimation(animation);
    }

    public String getTitleText() {
        // Returns an empty string after an empty title, because the text view then holds empty
        // text rather than null.
        return titleText.getText().toString();
    }
}
