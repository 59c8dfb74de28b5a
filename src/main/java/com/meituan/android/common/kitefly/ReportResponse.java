/*
 * Holds the status Gson reads from a report reply, keeping -1 when absent.
 */
package com.meituan.android.common.kitefly;

import com.google.gson.annotations.SerializedName;

public class ReportResponse {
    @SerializedName(value = "status") int status = -1;

    ReportResponse() {}
}
