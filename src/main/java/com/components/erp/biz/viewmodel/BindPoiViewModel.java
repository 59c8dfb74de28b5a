package com.components.erp.biz.viewmodel;

import android.databinding.ObservableField;

/**
 * What the store-binding form holds: inviter, account, store name, category, area and address.
 */
public class BindPoiViewModel {
    /**
     * Every field starts as empty text, not null, so the form reads "" before the user types
     * anything.
     */
    public final ObservableField<String> invitee = new ObservableField<>("");
    public final ObservableField<String> account = new ObservableField<>("");
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> category = new ObservableField<>("");
    public final ObservableField<String> area = new ObservableField<>("");
    public final ObservableField<String> address = new ObservableField<>("");
}
