package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Addresses offered by the history-address check: how many to pick, a hint, the items.
 */
@Keep
public class Geolocation {
    /**
     * How many of the items the user must pick.
     */
    public int selectcnt;
    public String hint;
    public List<Item> items;
}
