/*
 * Declares one Retrofit call whose response is mapped onto AccountState; PayApiClient binds it to
 * the pay host.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.api;

import com.sankuai.erp.mcashier.business.home.cashier.source.bean.AccountState;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

public interface PayApi {
    /**
     * 获取商家入驻状态
     */
    @GET("api/merchant/info")
    Observable<AccountState> getAccountState();
}
