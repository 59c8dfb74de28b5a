// Stand-in for the erp widgets button B3: a bottom bar with two buttons side by side, the second (secondary) on the left and the primary on the right; either one may be shown alone; android:text labels the primary, secondText the second.
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class SuctionButtonB3 extends LinearLayout {

    public enum ShowType {
        /** Only the left (second) button. */
        LEFT,
        /** Only the right (primary) button. */
        RIGHT,
        BOTH
    }

    private final Button secondButton;
    private final Button primaryButton;
    private ShowType showType = ShowType.BOTH;

    public SuctionButtonB3(Context context) {
        this(context, null);
    }

    public SuctionButtonB3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        secondButton = new AppCompatButton(context);
        primaryButton = new AppCompatButton(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            if (text != null) {
                primaryButton.setText(text);
            }
            a.recycle();
            TypedArray b = context.obtainStyledAttributes(attrs, com.meituan.erp.widgets.R.styleable.SuctionButtonB3);
            CharSequence second = b.getText(com.meituan.erp.widgets.R.styleable.SuctionButtonB3_secondText);
            if (second != null) {
                secondButton.setText(second);
            }
            b.recycle();
        }
        addView(secondButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(primaryButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setShowType(ShowType.BOTH);
    }

    public Button getPrimaryButton() {
        return primaryButton;
    }

    public Button getSecondButton() {
        return secondButton;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType type) {
        showType = type == null ? ShowType.BOTH : type;
        secondButton.setVisibility(showType == ShowType.RIGHT ? GONE : VISIBLE);
        primaryButton.setVisibility(showType == ShowType.LEFT ? GONE : VISIBLE);
    }
}
