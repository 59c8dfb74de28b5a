package com.sankuai.erp.mcashier.business.goods.api;

import com.sankuai.erp.mcashier.business.goods.dto.BatchDeleteGoodsReq;
import com.sankuai.erp.mcashier.business.goods.dto.BatchDeleteGoodsRes;
import com.sankuai.erp.mcashier.business.goods.dto.BatchGoodsSortReq;
import com.sankuai.erp.mcashier.business.goods.dto.BatchModifyGoodsCategoryReq;
import com.sankuai.erp.mcashier.business.goods.dto.BatchModifyGoodsStatusReq;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsBindWaiMaiReq;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategorySortReq;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsImportDishFromMenuReq;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsImportDishFromMenuRes;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsMenuRecognizeRes;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsSyncRes;
import com.sankuai.erp.mcashier.business.goods.dto.VoiceAddGoodsReq;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * Retrofit service for goods and categories, built by GoodsApiClient. Every call returns a lazy
 * Observable, so nothing is sent until it is subscribed. Paths are relative, so they resolve against the
 * base URL of RetrofitManager's default instance. The fixed pageNo=0 and pageSize=0 query on the
 * list call is part of its path; fuzzyName is added after it, and Retrofit leaves out a query
 * parameter whose value is null, which is why null means no fuzzy filter. Single updates and
 * deletes put the id in the path, while batch changes go as POST bodies. deleteWaimai is always
 * sent as a primitive boolean, so the caller must choose true or false. The menu recognition call
 * passes the image URL as a query value, so Retrofit URL-encodes it. The two sync calls return the
 * same response type, one for managed goods and one for goods on sale.
 */
public interface GoodsApi {

    /**
     * 查询商品列表
     * fuzzyName 为null则无模糊查询
     * */
    @GET("api/v1/items?pageNo=0&pageSize=0")
    Observable<List<GoodsCategory>> queryGoodsList(@Query("fuzzyName") String fuzzyName);

    /**
     * 添加商品
     * */
    @POST("api/v1/items")
    Observable<Object> addGoods(@Body Goods body);

    /**
     * 删除商品
     * */
    @DELETE("api/v1/items/{itemId}")
    Observable<Object> deleteGoods(@Path("itemId")Long itemId, @Query("deleteWaimai")boolean deleteWaimai);

    /**
     * 更新商品
     * */
    @PUT("api/v1/items/{itemId}")
    Observable<Object> updateGoods(@Path("itemId")Long itemId, @Body Goods body);

    /**
     * 商品排序
     * */
    @POST("api/v1/items/rearrangement")
    Observable<Object> batchGoodsSort(@Body List<BatchGoodsSortReq> body);

    /**
     * 根据商品ID获取商品详情
     * */
    @GET("api/v1/items/{itemId}")
    Observable<Goods> getGoodsByGoodsId(@Path("itemId") Long itemId);

    /**
     * 查询所有商品分类
     * */
    @GET("api/v1/categories")
    Observable<List<GoodsCategory>> getAllGoodsCategory();

    /**
     * 添加商品分类
     * */
    @POST("api/v1/categories")
    Observable<GoodsCategory> addGoodsCategory(@Body GoodsCategory category);

    /**
     * 更新商品分类信息
     * */
    @PUT("api/v1/categories/{categoryId}")
    Observable<Object> updateGoodsCategory(@Path("categoryId")Long categoryId, @Body GoodsCategory category);

    /**
     * 删除商品分类
     * */
    @DELETE("api/v1/categories/{categoryId}")
    Observable<Object> deleteGoodsCategory(@Path("categoryId")Long categoryId);

    /**
     * 商品分类排序
     * */
    @POST("api/v1/categories/rearrangement")
    Observable<Object> sortGoodsCategory(@Body GoodsCategorySortReq categorySortReq);

    /**
     * 批量设置商品分类
     * */
    @POST("api/v1/items/batch-modification")
    Observable<Object> batchUpdateGoodsCategory(@Body BatchModifyGoodsCategoryReq body);

    /**
     * 批量删除商品
     * */
    @POST("api/v1/items/batch-deletion")
    Observable<BatchDeleteGoodsRes> batchDeleteGoods(@Body BatchDeleteGoodsReq body);

    /**
     * 批量设置商品状态
     * */
    @POST("api/v1/items/batch-status-modification")
    Observable<Object> batchUpdateGoodsSaleStatus (@Body BatchModifyGoodsStatusReq body);

    /**
     * 语音添加菜品
     */
    @POST("api/v1/items/voice-adding")
    Observable<Goods> voiceAddGoods(@Body VoiceAddGoodsReq voiceAddGoodsReq);

    /**
     * 扫菜单识别
     */
    @GET("api/v1/item-ocr")
    Observable<GoodsMenuRecognizeRes> getMenuRecognizeResult(@Query("menuImgUrl") String imgUrl);

    /**
     *  从扫菜单识别结果导入商品
     */
    @POST("api/v1/item-ocr/batch-item-create")
    Observable<GoodsImportDishFromMenuRes> batchImportRecognizedGoods(@Body GoodsImportDishFromMenuReq request);

    /**
     * 查询管理中的商品信息
     * */
    @GET("api/v1/items/managing")
    Observable<GoodsSyncRes> getManagingData();

    /**
     * 查询在售商品信息
     * */
    @GET("api/v1/items/selling")
    Observable<GoodsSyncRes> getSellingData();

    /**
     * 查询快速录入商品授权码
     * */
    @GET("api/v1/authcode")
    Observable<String> getQuickRecordGoodsQrCode();

    /**
     * 通过商品ID 查询商品和外卖信息
     */
    @GET("api/v1/items/waimai/{itemId}")
    Observable<GoodsBindWaiMaiReq> getGoodsBindWm(@Path("itemId") Long itemId);
}
