/*
 * Adapts a DialogInterface click into SmsFragment.onDialogItemClick and forwards both the dialog
 * and the which value untouched.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;

public final class SmsFragmentDialogClickListener implements DialogInterface.OnClickListener {
    private final SmsFragment fragment;

    private SmsFragmentDialogClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(SmsFragment fragment) {
        return new SmsFragmentDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.onDialogItemClick(dialogInterface, which);
    }
}
