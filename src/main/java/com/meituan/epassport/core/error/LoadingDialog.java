/*
 * Wraps one ProgressDialog built in the constructor and toggles it through setLoading. The dialog
 * is shown only when hidden and dismissed only when showing, so repeating a call with the same
 * value does nothing.
 */
package com.meituan.epassport.core.error;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.epassport.R;

/**
 * 在Loading情况下显示ProgressDialog,避免由于Dialog已经显示或还没显示导致的解除和关闭问题
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class LoadingDialog {

    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        createDialog(context);
    }

    private void createDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getString(R.string.biz_dialog_loading));
    }

    public synchronized void setLoading(boolean loading) {
        if (loading && !dialog.isShowing()) {
            dialog.show();
        }
        if (!loading && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
