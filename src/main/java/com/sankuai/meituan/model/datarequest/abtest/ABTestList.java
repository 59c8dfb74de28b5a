/*
 * Wraps the list of A/B tests read from the JSON key "data".
 */
package com.sankuai.meituan.model.datarequest.abtest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ABTestList {
    @SerializedName(value = "data")
    public List<ABTest> data;
}
