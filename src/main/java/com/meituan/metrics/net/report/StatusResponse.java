/*
 * Crash upload response body; status stays -1 when the JSON lacks that field.
 */
package com.meituan.metrics.net.report;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回数据
 */
public class StatusResponse {

    @SerializedName("status")
    int status = -1;
}
