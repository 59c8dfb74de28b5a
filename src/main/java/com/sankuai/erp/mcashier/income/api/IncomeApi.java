/*
 * Declares the HTTP endpoints for income reports, each returned as an RxJava Observable: a summary
 * over a begin and end date, and two paged rankings of items.
 */
package com.sankuai.erp.mcashier.income.api;

import com.sankuai.erp.mcashier.income.bean.IncomeSummary;
import com.sankuai.erp.mcashier.income.bean.SpuRank;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface IncomeApi {
    @GET("/api/v1/incomes/print/summary")
    Observable<IncomeSummary> getIncomeSummary(@Query("beginDate") String beginDate, @Query("endDate") String endDate);

    @GET("/api/v1/items/spu-rank")
    Observable<List<SpuRank>> getSpuRank(@Query("endDate") String endDate, @Query("flg") int flg, @Query("cateIds") String cateIds
            , @Query("sortFlg") int sortFlg, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/api/v1/items/wmspu-rank")
    Observable<List<SpuRank>> getWMSpuRank(@Query("endDate") String endDate, @Query("flg") int flg, @Query("sortFlg") int sortFlg,
                                @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
