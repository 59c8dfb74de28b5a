/*
 * Serializable holder for one A/B test: its key, an optional title, the allowed values and a
 * default value. The shorter constructors take the first value as the default, or null when values
 * is null or empty.
 */
package com.meituan.android.base.abtestsupport;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ABTestBean implements Serializable {

    private String defaultValue;
    private String key;
    private String title;
    private String[] values;

    public ABTestBean() {
    }

    public ABTestBean(String key, String[] values) {
        this(key, null, values);
    }

    public ABTestBean(String k, String t, String[] value) {
        // e.g. values {"a","b"} gives default "a"; an empty array gives null.
        this(k, t, value, value != null && value.length > 0 ? value[0] : null);
    }

    public ABTestBean(String k, String t, String[] value, String dValue) {
        key = k;
        title = t;
        values = value;
        defaultValue = dValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String[] getValues() {
        return values;
    }

    public void setDefaultValue(String dValue) {
        defaultValue = dValue;
    }

    public void setKey(String k) {
        key = k;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setValues(String[] value) {
        values = value;
    }

}
