package com.meituan.erp.widgets.alert;

/**
 * Called on button click; the dialog is not dismissed for you.
 */
public interface OnAlertButtonClickListener {

    /**
     * 点击按钮
     *
     * @param dialog 弹窗
     * @param input  输入框内容
     */
    void onClick(AlertDialog2 dialog, String input);
}
