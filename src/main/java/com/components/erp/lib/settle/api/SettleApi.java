/*
 * Retrofit endpoint declarations for shop settlement: address lookup by coordinates, settlement
 * result, submission, category list and newest protocol. Every response body is wrapped in Result.
 * The paths are relative to the base URL of the Retrofit instance that creates this interface.
 */
package com.components.erp.lib.settle.api;

import com.components.erp.lib.settle.bean.AddressResp;
import com.components.erp.lib.settle.bean.CategoryTO;
import com.components.erp.lib.settle.bean.ProtocolResp;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.settle.bean.SettlePoiReq;
import com.components.erp.lib.settle.bean.SettlePoiResp;
import com.components.erp.lib.settle.bean.TenantState;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SettleApi {

    /**
     * 获取居民地址
     * @param longitude 经度
     * @param latitude 纬度
     */
    @GET("api/v2/admin/areas/location")
    Call<Result<List<AddressResp>>> getAddressByLocation(@Query("longitude") double longitude, @Query("latitude") double latitude);


    /**
     * Returns the settlement state for a business type as TenantState, the same type the login
     * tenant check consumes.
     */
    @GET("api/v2/settle/result")
    Call<Result<TenantState>> getSettleResult(@Query("businessType") int businessType);

    /**
     * 提交入驻请求
     */
    @POST("api/v2/settle")
    Call<Result<SettlePoiResp>> submitSettle(@Body SettlePoiReq req);

    /**
     * 获取品类选择列表
     */
    @GET("api/v2/categories")
    Call<Result<List<CategoryTO>>> getCategories(@Query("type") int businessType);

    /**
     * 获取协议及签署编号
     */
    @GET("api/v2/protocols/newest")
    Call<Result<ProtocolResp>> getNewestProtocol(@Query("type") int businessType);
}
