/*
 * Holds one picker column: an optional unit name and the list of items its wheel shows; both start
 * null.
 */
package com.meituan.erp.widgets.picker;

import java.util.List;

public class PickerColumn<T> {

    private String name;
    private List<T> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

}
