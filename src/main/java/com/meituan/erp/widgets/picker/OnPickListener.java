/*
 * Callback that receives the picker dialog and the value picked in it.
 */
package com.meituan.erp.widgets.picker;

public interface OnPickListener<T> {

    void onPick(PickerDialog dialog, T obj);

}
