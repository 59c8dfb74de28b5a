package com.meituan.erp.widgets.alert.builder;

import android.content.Context;

/**
 * Older name of {@link AlertBuilders}.
 */
public final class AlertBuilderFactory {

    /**
     * Holds static methods only.
     */
    private AlertBuilderFactory() {
    }

    public static FullAlertBuilder fullBuilder(Context context) {
        // Same builder as AlertBuilders.fullBuilder.
        return AlertBuilders.fullBuilder(context);
    }
}
