/*
 * Callback for an action sheet row click, given the dialog, the row position and its item.
 */
package com.meituan.erp.widgets.actionsheet;

import android.app.Dialog;

public interface OnItemClickListener {
    
    void onItemClick(Dialog dialog, int position, Object item);
}
