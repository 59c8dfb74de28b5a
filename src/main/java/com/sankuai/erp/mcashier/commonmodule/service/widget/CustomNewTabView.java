package com.sankuai.erp.mcashier.commonmodule.service.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A bottom tab (icon and text, see {@link CustomTabView}) that can also show a red dot or an
 * unread-message count in its top right corner.
 */
public class CustomNewTabView extends CustomTabView {
    private View tipDot;
    private TextView unreadView;

    public CustomNewTabView(Context context) {
        super(context);
        addBadges(context);
    }

    public CustomNewTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addBadges(context);
    }

    public CustomNewTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addBadges(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addBadges(Context context) {
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.parseColor("#F5222D"));
        tipDot = new View(context);
        tipDot.setBackground(red);
        tipDot.setVisibility(GONE);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dp(8), dp(8));
        dotParams.addRule(ALIGN_PARENT_TOP);
        dotParams.addRule(ALIGN_PARENT_RIGHT);
        dotParams.setMargins(0, dp(4), dp(12), 0);
        addView(tipDot, dotParams);

        GradientDrawable badge = new GradientDrawable();
        badge.setCornerRadius(dp(8));
        badge.setColor(Color.parseColor("#F5222D"));
        unreadView = new TextView(context);
        unreadView.setBackground(badge);
        unreadView.setTextColor(Color.WHITE);
        unreadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        unreadView.setGravity(Gravity.CENTER);
        unreadView.setMinWidth(dp(16));
        unreadView.setPadding(dp(4), 0, dp(4), 0);
        unreadView.setVisibility(GONE);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
        badgeParams.addRule(ALIGN_PARENT_TOP);
        badgeParams.addRule(ALIGN_PARENT_RIGHT);
        badgeParams.setMargins(0, dp(2), dp(6), 0);
        addView(unreadView, badgeParams);
    }

    public void setTipDotVisibility(boolean visible) {
        tipDot.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows count (99+ above 99) when show is true and count is positive; hides it otherwise. */
    public void setUnreadMsg(boolean show, int count) {
        if (show && count > 0) {
            unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadView.setVisibility(VISIBLE);
        } else {
            unreadView.setVisibility(GONE);
        }
    }
}
