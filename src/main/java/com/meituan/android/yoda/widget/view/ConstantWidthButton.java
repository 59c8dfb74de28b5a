/*
 * Fixes the button's width at the value it had after its first layout, by writing that width into
 * its layout params.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class ConstantWidthButton extends BaseButton {

    private boolean laidOut = false;

    public ConstantWidthButton(Context context) {
        super(context);
    }

    public ConstantWidthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstantWidthButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            // Posted so the width is read after the layout pass finishes; only the first layout
            // schedules it.
            post(this::updateWidth);
        }
    }

    final void updateWidth() {
        getLayoutParams().width = getWidth();
    }
}
