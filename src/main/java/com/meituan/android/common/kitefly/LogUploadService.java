/*
 * Retrofit-style interface that POSTs a log request body to the relative path "fe_perf" and
 * returns the parsed report response.
 */
package com.meituan.android.common.kitefly;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * kitefly日志上报接口
 */
public interface LogUploadService {

    /**
     * The static header marks the request body as gzip-encoded.
     */
    @Headers("Content-Encoding:gzip")
    @POST("fe_perf")
    Call<ReportResponse> postLogData(@Body RequestBody body);

}
