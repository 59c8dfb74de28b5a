package com.components.erp.lib.waimai.viewmodel;

import android.databinding.ObservableField;

/**
 * What the takeout-store binding form holds: store name, area and detail address. The form's
 * binding reads the area as {@code title} and the detail address as {@code code}; the activity
 * reads them as {@code areaName} and {@code address}: one field each.
 */
public class WaimaiBindViewModel {
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> areaName = new ObservableField<>("");
    public final ObservableField<String> address = new ObservableField<>("");
    /**
     * This is the same object as areaName, not a copy, so a write under either name shows under
     * both.
     */
    public final ObservableField<String> title = areaName;
    /**
     * This is the same object as address; binding and activity share one value.
     */
    public final ObservableField<String> code = address;
}
