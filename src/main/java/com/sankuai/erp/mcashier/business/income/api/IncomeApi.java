package com.sankuai.erp.mcashier.business.income.api;

import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.business.income.dto.IncomeListDTO;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummaryVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckListVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsVO;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Retrofit service for the income and settlement endpoints; every call returns an Observable that
 * performs the request when subscribed. Date parameters are plain strings in the yyyy-MM-dd shape
 * shown in the parameter notes, sent unchanged as query values. The v1 and v2 settlement calls hit
 * different paths and return different shapes: v1 gives a flat list, v2 gives grouped lists.
 */
public interface IncomeApi {

    /**
     * 查询流水
     *
     * @param queryMap
     * @return
     */
    @GET("api/v1/incomes")
    Observable<IncomeListDTO> getIncome(
            @QueryMap Map<String, Object> queryMap
    );

    /**
     * 流水详情
     *
     * @param orderId
     * @param paymentId
     * @return
     */
    @GET("api/v1/incomes/{orderId}/{paymentId}")
    Observable<FlowDetailVO> getIncomeDetail(
            @Path("orderId") Long orderId,
            @Path("paymentId") Long paymentId
    );

    /**
     * 收入概览
     *
     * @return
     */
    @GET("api/v1/incomes/summary")
    Observable<IncomeSummaryVO> getIncomeSummary();

    /**
     * 资金结算 查询
     *
     * @param beginDate 2018-01-01
     * @param endDate   2018-01-01
     * @return
     */
    @GET("api/v1/settlements/check")
    Observable<List<SettlementCheckVO>> getSettlementCheck(
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate
    );

    /**
     * 资金结算 查询
     *
     * @param beginDate 2018-01-01
     * @param endDate   2018-01-01
     * @return
     */
    @GET("api/v2/settlements/check")
    Observable<List<SettlementCheckListVO>> getSettlementCheckV2(
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate
    );


    /**
     * 资金结算获取
     *
     * @param beginDate 2018-01-01
     * @param endDate   2018-01-01
     * @return
     */
    @GET("api/v1/settlements")
    Observable<List<SettlementsVO>> getSettlements(
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate
    );

    /**
     * 资金结算 获取
     *
     * @param beginDate 2018-01-01
     * @param endDate   2018-01-01
     * @return
     */
    @GET("api/v2/settlements")
    Observable<List<SettlementsListVO>> getSettlementsV2(
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate
    );
    /**
     * 流水导出
     *
     * @param beginDate 2018-01-01
     * @param endDate   2018-01-01
     * @param email     邮箱
     * @return
     */
    @GET("api/v1/incomes/export")
    Observable<Object> exportIncome(
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("email") String email
    );
}
