/*
 * Base for this library's dialogs: it applies the passport dialog style, turns off dismissal on an
 * outside touch, and offers findView, which casts the found view to whatever type the caller
 * assigns it to.
 */
package com.components.erp.lib.passport.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.settle.lib.R;

/**
 * 对话框Base
 *
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.passport_BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    protected <VT extends View> VT findView(int resId) {
        return  (VT) findViewById(resId);
    }
}
