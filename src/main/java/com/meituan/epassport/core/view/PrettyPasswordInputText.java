/*
 * A password input that uses different eye icons and shows or masks text through a transformation
 * method instead of changing the input type.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.R;

public class PrettyPasswordInputText extends PasswordInputText {
    public PrettyPasswordInputText(Context context) {
        super(context);
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        showPassword = checked;
        int drawRes = showPassword ? R.drawable.pretty_open_eye_icon : R.drawable.pretty_close_eye_icon;
        setToggleDrawable(getResources().getDrawable(drawRes));
        // The parent's initPaints calls updateInputType virtually, so this override already
        // applies during construction and starts with the masking method.
        updateInputType(checked);
    }

    @Override
    protected void updateInputType(boolean checked) {
        if (checked) {
            // HideReturnsTransformationMethod leaves characters visible, while
            // PasswordTransformationMethod masks them; the input type set elsewhere stays as it
            // was.
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable editable = getText();
        boolean isEmpty = TextUtils.isEmpty(editable);
        if (!isEmpty) Selection.setSelection(editable, editable.length());
    }
}
