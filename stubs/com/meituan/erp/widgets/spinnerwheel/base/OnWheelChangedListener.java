// Stand-in for the erp widgets spinner wheel: told when the current item of a wheel changes.
package com.meituan.erp.widgets.spinnerwheel.base;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
