/*
 * Builds a location picker. The base texts are applied first, then a LocationWheelView is created
 * as the dialog content, seeded with an optional location and the initial indexes. The right
 * button is wired to report the wheel's current location. The three listener setters and
 * setCallback all store the same single callback, so the last one called wins.
 */
package com.meituan.erp.widgets.picker.builder;

import android.content.Context;

import com.meituan.erp.widgets.picker.OnPickListener;
import com.meituan.erp.widgets.picker.PickerDialog;
import com.meituan.erp.widgets.spinnerwheel.location.LocationWheelView;
import com.meituan.erp.widgets.spinnerwheel.location.bean.Location;

public class LocationPickerBuilder extends BasePickerBuilder<LocationPickerBuilder> {

    private OnPickListener<Location> callback;
    private Location location;
    private int initialFirstIndex;
    private int initialSecondIndex;

    public LocationPickerBuilder(Context context) {
        super(context);
    }

    public LocationPickerBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    public LocationPickerBuilder setCallback(OnPickListener<Location> callback) {
        this.callback = callback;
        return this;
    }

    public static LocationPickerBuilder from(Context context) {
        return new LocationPickerBuilder(context);
    }

    public LocationPickerBuilder setOnPickListener(OnPickListener<Location> listener) {
        return setCallback(listener);
    }

    public LocationPickerBuilder setOnConfirmListener(OnPickListener<Location> listener) {
        return setCallback(listener);
    }

    public LocationPickerBuilder setOnLocationSelectedListener(OnPickListener<Location> listener) {
        return setCallback(listener);
    }

    /**
     * The title is set here to the fixed location string after super.build, so a title given to
     * the base builder is replaced.
     */
    @Override
    public PickerDialog build() {
        super.build();
        final LocationWheelView view = new LocationWheelView(context);
        if (location != null) {
            view.setLocation(location);
        }
        view.setInitialIndexes(initialFirstIndex, initialSecondIndex);
        dialog.setContentView(view);
        dialog.setTitleText(context.getString(com.meituan.erp.widgets.R.string.ew_date_location));
        // Replaces the right button's default dismiss, so a pick leaves the dialog open unless the
        // callback dismisses the dialog passed to it.
        dialog.setRightClickListener((v) -> callback.onPick(dialog, view.getLocation()));

        return dialog;
    }

}
