/*
 * Builder that creates its dialog at construction and, in build, copies only non-empty left, right
 * and title texts onto it; repeated build calls return the same dialog instance.
 */
package com.meituan.erp.widgets.picker.builder;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.erp.widgets.picker.PickerDialog;

public class BasePickerBuilder<R> {

    protected final Context context;
    protected PickerDialog dialog;
    protected String leftText;
    protected String rightText;
    protected String titleText;

    public BasePickerBuilder(Context context) {
        this.context = context;
        dialog = new PickerDialog(context);
    }

    /**
     * Null or empty texts are skipped, leaving the dialog's existing values in place.
     */
    public PickerDialog build() {
        if (!TextUtils.isEmpty(leftText)) {
            dialog.setLeftText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            dialog.setRightText(rightText);
        }

        if (!TextUtils.isEmpty(titleText)) {
            dialog.setTitleText(titleText);
        }
        return dialog;
    }

}
