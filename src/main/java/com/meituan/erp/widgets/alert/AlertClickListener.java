package com.meituan.erp.widgets.alert;

/**
 * Older form of {@link OnAlertButtonClickListener} that receives the dialog as an
 * {@link AlertDialog}; it can be given wherever a button listener is taken.
 */
public interface AlertClickListener extends OnAlertButtonClickListener {

    void onClick(AlertDialog dialog, String input);

    /**
     * Maps the AlertDialog2 call onto the older AlertDialog form for implementers of this
     * interface.
     */
    @Override
    default void onClick(AlertDialog2 dialog, String input) {
        // The cast always holds, since AlertDialog2 extends AlertDialog. Without it, this call
        // would pick this same overload and recurse.
        onClick((AlertDialog) dialog, input);
    }
}
