/*
 * Gives one shared Retrofit proxy for OrderApi, built from RetrofitManager's default instance on
 * the first call. It also turns a BillingDto into a Map<String, Object> of the kind that
 * OrderApi.submitBillingOrder takes as its body. Optional parts of the dto are added to the map
 * only when present.
 */
package com.sankuai.erp.mcashier.business.order.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 结账相关的数据提供者
 */
public final class OrderApiProvider {
    /**
     * Redirect passed to each PatchProxy check in this class. When PatchProxy takes the call, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 订单相关接口
     */
    private static OrderApi orderApi;

    /**
     * 返回订单api的句柄
     *
     * @return 订单api
     */
    public static synchronized OrderApi getOrderApi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1346e289db78d28fa78f14647cbaf8c9", 4611686018427387904L, new Class[0], OrderApi.class)) {
            return (OrderApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1346e289db78d28fa78f14647cbaf8c9", new Class[0], OrderApi.class);
        }
        // Built once and then cached. Because the method is synchronized on the class, concurrent
        // first calls still create a single proxy.
        if (orderApi == null) {
            orderApi = RetrofitManager.getDefault().create(OrderApi.class);
        }
        return orderApi;
    }

    /**
     * 构建账单即时结算参数
     *
     * @param dto 提交账单数据模型
     * @return map型参数
     */
    public static Map<String, Object> buildBillingParams(BillingDto dto) {
        if (PatchProxy.isSupport(new Object[]{dto}, null, changeQuickRedirect, true, "a5a0bcd1b345fc4aafb6b033c7748036", 4611686018427387904L, new Class[]{BillingDto.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{dto}, null, changeQuickRedirect, true, "a5a0bcd1b345fc4aafb6b033c7748036", new Class[]{BillingDto.class}, Map.class);
        }
        // HashMap, so the key order is not kept. dto must not be null, since the next line reads
        // its fields.
        Map<String, Object> paramMap = new HashMap<>();
        // oddmentType here and autoOddment further down both come from dto.autoOddment. With no
        // autoOddment, neither key is sent.
        if (dto.autoOddment != null) {
            paramMap.put("oddmentType", dto.autoOddment.type);
        }
        // localId, amount and campaignReduce are always put, whatever their values. The later keys
        // are conditional.
        paramMap.put("localId", dto.localId);
        paramMap.put("amount", dto.amount);
        paramMap.put("campaignReduce", dto.discountAmount);
        // comment, promotions, items and pickupNo are left out when empty, so the map has no key
        // rather than an empty value. For example, a dto with comment "" and a null pickupNo gives
        // a map with neither key.
        if (!TextUtils.isEmpty(dto.comment)) {
            paramMap.put("comment", dto.comment);
        }
        if (dto.autoOddment != null) {
            paramMap.put("autoOddment", dto.autoOddment.oddment);
        }
        if (!ListUtils.isListEmpty(dto.promotions)) {
            paramMap.put("promotions", dto.promotions);
        }
        if (!ListUtils.isListEmpty(dto.items)) {
            // Items go through ItemConverter.buildOrderItems before being put, while promotions
            // are passed in the map as they are.
            paramMap.put("items", ItemConverter.buildOrderItems(dto.items));
        }
        if (!StringUtils.isEmpty(dto.pickupNo)) {
            paramMap.put("pickupNo", dto.pickupNo);
        }
        return paramMap;
    }
}
