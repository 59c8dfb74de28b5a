/*
 * Row layout in which a tap anywhere on the row toggles an inflated PassportCheckBox next to a
 * hint TextView. Every constructor inflates checkbox_group into this view and binds the click
 * through CheckableLayoutClickListener, which calls back into toggleCheck. It then sets the
 * starting hint text, which callers can replace through setTextContext.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;

public class CheckableLayout extends LinearLayout {
    private TextView keepPwdHint;
    private PassportCheckBox checkBox;

    public CheckableLayout(Context context) {
        super(context);
        initView(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before setTextContext or toggleCheck, since both use the child views found here;
     * inflate with this as root returns this layout, so the lookups search its new children.
     */
    private void initView(Context context) {
        LinearLayout container = (LinearLayout)inflate(context, R.layout.checkbox_group, this);
        keepPwdHint = (TextView)container.findViewById(R.id.biz_tv_keep_pwd_hint);
        checkBox = (PassportCheckBox)container.findViewById(R.id.biz_checkbox);
        bindClick();
        setTextContext("HaliHaliHali");
    }

    public void setTextContext(String textContext) {
        keepPwdHint.setText(textContext);
    }

    private void bindClick() {
        setOnClickListener(CheckableLayoutClickListener.create(this));
    }

    void toggleCheck(View v) {
        checkBox.toggle();
    }
}
