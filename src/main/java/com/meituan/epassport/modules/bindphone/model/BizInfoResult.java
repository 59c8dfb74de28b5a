package com.meituan.epassport.modules.bindphone.model;

import com.google.gson.annotations.SerializedName;

/**
 * Account info from /bizapi/bizinfo: bindMobile 1 when a phone is bound, with its intercode and
 * (masked) number.
 */
public class BizInfoResult {

    /**
     * Gson leaves ints at 0 when a key is missing, so an absent bindMobile reads the same as not
     * bound.
     */
    @SerializedName("bindMobile")
    private int bindMobile;

    @SerializedName("intercode")
    private int intercode;

    /**
     * Null when the reply carries no phone.
     */
    @SerializedName("phone")
    private String phone;

    public int getBindMobile() {
        return bindMobile;
    }

    public int getIntercode() {
        return intercode;
    }

    public String getPhone() {
        return phone;
    }
}
