// Stand-in for the erp widgets button B1: a plain full-width action button.
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonB1 extends AppCompatButton {
    public ButtonB1(Context context) {
        super(context);
    }

    public ButtonB1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonB1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
