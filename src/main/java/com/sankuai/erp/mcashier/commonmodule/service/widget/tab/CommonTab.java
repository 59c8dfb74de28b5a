package com.sankuai.erp.mcashier.commonmodule.service.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * A text tab; its look follows the selected state.
 */
public class CommonTab extends AppCompatTextView {

    public CommonTab(Context context) {
        this(context, null);
    }

    public CommonTab(Context context, AttributeSet attrs) {
        // Set after super, so these override any textSize, padding, colour and background given in
        // XML.
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_12);
        // Vertical padding is half the horizontal, rounded down: 25px gives 12px.
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextColor(ContextCompat.getColorStateList(context, R.color.common_tabs_text_color));
        setBackgroundResource(R.drawable.common_tabs_circle_edge_all);
        setClickable(true);
    }

    public void setTabText(CharSequence text) {
        setText(text);
    }
}
