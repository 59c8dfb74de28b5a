package com.meituan.android.time.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;

/**
 * The time service: the server's current time in milliseconds.
 */
public interface SntpTimeService {
    /**
     * Relative path, resolved against the base URL of the Retrofit instance.
     */
    @GET("time")
    Call<SntpNetWorkResult> getStandardNetTime();
}
