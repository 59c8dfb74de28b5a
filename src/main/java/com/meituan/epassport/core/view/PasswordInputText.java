/*
 * A clearable input whose right icon toggles password visibility, exposed through Checkable where
 * checked means the text is shown; setChecked swaps the icon, and updateInputType, which
 * subclasses override, applies the change.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.epassport.R;

public class PasswordInputText extends InputClearText implements Checkable {

    protected boolean showPassword;

    public PasswordInputText(Context context) {
        super(context);
        // Called here as well so the toggle listener and masked input also apply to views made in
        // code, which never get onFinishInflate.
        initPaints();
    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    void onToggleClick(View v) {
        toggle();
    }

    protected void initPaints() {
        setOnRightCompoundDrawableListen(PasswordToggleListener.create(this));
        // Starts masked because showPassword is false until setChecked runs; the toggle icon is
        // set only by setChecked.
        updateInputType(isChecked());
    }

    @Override
    public boolean isChecked() {
        return showPassword;
    }

    @Override
    public void setChecked(boolean checked) {
        showPassword = checked;

        final int drawRes =
                showPassword ? R.drawable.biz_account_ic_show_password : R.drawable.biz_account_ic_hide_password;
        setToggleDrawable(getResources().getDrawable(drawRes));

        updateInputType(checked);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    protected void updateInputType(boolean checked) {
        if (checked) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Editable editable = getText();
        boolean isEmpty = TextUtils.isEmpty(editable);
        // Moves the cursor after the last character once the type has changed; null or empty text
        // is skipped, so length is never read from null.
        if (!isEmpty) Selection.setSelection(editable, editable.length());
    }
}
