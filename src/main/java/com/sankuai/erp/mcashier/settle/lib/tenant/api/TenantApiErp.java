/*
 * Declares the single tenant-state request, a GET whose body arrives as a TenantStateErp
 * observable.
 */
package com.sankuai.erp.mcashier.settle.lib.tenant.api;

import com.sankuai.erp.mcashier.settle.lib.tenant.bean.TenantStateErp;
import com.sankuai.meituan.retrofit2.http.GET;

/**
 * 查询商家状态
 */
public interface TenantApiErp {

    @GET("api/v1/tenants/state")
    rx.Observable<TenantStateErp> getTenantState();
}
