// Stand-in for the erp widgets tag T1: a checkable text tag; a tap toggles it, and both taps and setCheck report to its listener.
package com.meituan.erp.widgets.button;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class TagT1 extends AppCompatTextView {
    private boolean checked;
    private TagCheckListener listener;

    public TagT1(Context context) {
        this(context, null);
    }

    public TagT1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                update(!checked, false);
            }
        });
        applyStyle();
    }

    public void setCheckChangedListener(TagCheckListener listener) {
        this.listener = listener;
    }

    public boolean isCheck() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheck(boolean check) {
        update(check, true);
    }

    private void update(boolean check, boolean byCode) {
        boolean changed = check != checked;
        checked = check;
        setSelected(check);
        applyStyle();
        if (changed && listener != null) {
            listener.onCheckChanged(this, check, byCode);
        }
    }

    private void applyStyle() {
        setTextColor(checked ? Color.parseColor("#FF6200") : Color.parseColor("#333333"));
        setBackgroundColor(checked ? Color.parseColor("#FFF1E8") : Color.parseColor("#F5F5F5"));
    }
}
