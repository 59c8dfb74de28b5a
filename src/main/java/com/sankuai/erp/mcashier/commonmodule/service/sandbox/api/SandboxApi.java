/*
 * Declares GET /api/v1/ab returning the strategy body as a string; SandboxManager calls it with
 * ignoreSandbox set to true.
 */
package com.sankuai.erp.mcashier.commonmodule.service.sandbox.api;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface SandboxApi {
    @GET("/api/v1/ab")
    Call<String> getAbTestStrategy(@Query("ignoreSandbox") boolean ignoreSandbox);
}
