package com.sankuai.erp.mcashier.business.home.cashier.source.api;

import com.sankuai.erp.mcashier.business.home.cashier.source.bean.BannerBean;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummaryVO;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * Each call returns an Observable that issues the request through the client built in HomeApiClient,
 * against the default host.
 */
public interface HomeApi {
    @GET("/api/v2/incomes/summary")
    Observable<IncomeSummaryVO> getDataCard();

    @GET("/api/v1/appconfig/notice")
    Observable<BannerBean> getBanner();

    @GET("/api/v1/configs/homepage")
    Observable<String> getHomePage();
}
