package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

/**
 * The "prompt" of a method's info reply: what the page shows before the user answers.
 */
@Keep
public class Prompt {
    /** Masked name (name completion). */
    public String name;
    /** Message shown above the input. */
    public String message;
    /** Addresses to choose from (history address). */
    public Geolocation geolocation;
    /** Payment channel, date and merchant number (merchant trade number). */
    public String paytype;
    /**
     * Fields missing from the reply stay null (remaincount stays 0), because Gson leaves them
     * unset.
     */
    public String paydate;
    public String payno;
    /** How many more refreshes are allowed. */
    public int remaincount;
}
