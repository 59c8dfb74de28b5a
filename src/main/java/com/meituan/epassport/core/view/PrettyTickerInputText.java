/*
 * A TickerInputText built from pretty_ticker_input_text; initViews calls getLayoutId during the
 * parent constructor, so that layout must also hold a CountdownButton named button_getCode and an
 * InputClearText named phone_number.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;

public class PrettyTickerInputText extends TickerInputText {
    public PrettyTickerInputText(Context context) {
        super(context);
    }

    public PrettyTickerInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyTickerInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pretty_ticker_input_text;
    }
}
