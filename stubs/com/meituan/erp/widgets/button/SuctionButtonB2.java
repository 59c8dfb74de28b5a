// Stand-in for the erp widgets button B2: a text button sitting at the bottom of a screen.
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class SuctionButtonB2 extends AppCompatTextView {
    public SuctionButtonB2(Context context) {
        this(context, null);
    }

    public SuctionButtonB2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
