/*
 * Static entry point that returns a fresh location picker builder on each call.
 */
package com.meituan.erp.widgets.picker.builder;

import android.content.Context;

public final class PickerFactory {

    public static LocationPickerBuilder create(Context context) {
        return new LocationPickerBuilder(context);
    }

}
