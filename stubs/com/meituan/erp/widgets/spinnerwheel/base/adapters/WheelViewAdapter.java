// Stand-in for the erp widgets spinner wheel: what a wheel shows, one text per position.
package com.meituan.erp.widgets.spinnerwheel.base.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
