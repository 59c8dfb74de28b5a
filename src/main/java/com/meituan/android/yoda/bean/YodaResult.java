package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

/**
 * Reply envelope of the verification service: status 1 with data, or an error.
 */
@Keep
public class YodaResult {
    public int status;
    /**
     * Untyped: nested objects come back as maps and lists, and numbers as Double. Pages convert
     * parts again (see BaseFragment.parseData).
     */
    public HashMap<String, Object> data;
    public Error error;

    @Override
    public String toString() {
        return "YodaResult{status=" + status + ", data=" + data + ", error=" + error + "}";
    }
}
