package com.meituan.erp.widgets.alert;

/**
 * Button listener that receives the dialog as a {@link BaseAlert}; it can be given wherever a
 * button listener is taken.
 */
public interface OnAlertClickListener extends OnAlertButtonClickListener {

    void onClick(BaseAlert dialog, String input);

    @Override
    default void onClick(AlertDialog2 dialog, String input) {
        // The cast always holds. Without it, overload resolution picks this method again and
        // recurses.
        onClick((BaseAlert) dialog, input);
    }
}
