package com.meituan.sankuai.cep.component.zygotekit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Red count badge on a tab indicator. Empty text or a count of 0 hides it; counts above 99 show
 * as "99+".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#d3321b"));
        // A 9dp radius rounds the badge's ends.
        background.setCornerRadius(dpToPx(9));
        setBackground(background);
        // Sets the default 11sp text size and the padding.
        setTodoBadgeSize(11);
        // Starts hidden until a count or text is set.
        setText(null);
    }

    public void setTodoBadgeSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        int vertical = dpToPx(1);
        // The padding is reset with each size change: 6dp on the sides, 1dp above and below.
        setPadding(dpToPx(6), vertical, dpToPx(6), vertical);
    }

    public void setBadgeCount(int count) {
        // 100 shows as 99+, 99 as 99, and 0 as "0", which hides the badge.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only an exact "0" hides the badge. "00" or a negative count still shows.
        boolean empty = text == null || text.length() == 0 || "0".contentEquals(text);
        setVisibility(empty ? View.GONE : View.VISIBLE);
        super.setText(text, type);
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel. At density 3, 9dp gives 27 px. At 1.5, 1dp gives 2 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
