package com.components.erp.lib.waimai.viewmodel;

import android.databinding.ObservableField;

/**
 * What the takeout-store binding form holds: title, code, store name, area and address.
 */
public class WaimaiBindViewModel {
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> code = new ObservableField<>("");
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> areaName = new ObservableField<>("");
    public final ObservableField<String> address = new ObservableField<>("");
}
