/*
 * Static entry points, each returning a new builder, and with it a new AlertView, for the
 * two-button, single-button or full alert style.
 */
package com.meituan.erp.widgets.alert.builder;

import android.content.Context;

public final class AlertBuilders {

    public static TwoButtonAlertBuilder twoButtonBuilder(Context context) {
        return new TwoButtonAlertBuilder(context);
    }

    public static SingleButtonAlertBuilder singleButtonBuilder(Context context) {
        return new SingleButtonAlertBuilder(context);
    }

    public static FullAlertBuilder fullBuilder(Context context) {
        return new FullAlertBuilder(context);
    }
}
