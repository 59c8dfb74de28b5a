/*
 * Provides static helpers over lists of order goods: counting items with each combo row weighted
 * as one, collapsing matching rows into single lines with summed count and price, and selecting
 * rows by status code. countGoods asks isComboItem how much each row contributes. mergeGoods and
 * filterByStatus build and return new lists and leave the input list's length and order as they
 * were.
 */
package com.sankuai.erp.mcashier.business.order.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.platform.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrderGoodsUtils {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * 计数
     *
     * @param includeRefunding true统计全部商品,false只统计状态为2的商品
     */
    public static int countGoods(List<OrderGoodsRetData> refund, boolean includeRefunding) {
        if (PatchProxy.isSupport(new Object[]{refund, new Byte(includeRefunding ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "10cdac9a18114131424532fefe8f2bed", 4611686018427387904L, new Class[]{List.class, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{refund, new Byte(includeRefunding ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "10cdac9a18114131424532fefe8f2bed", new Class[]{List.class, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        // Example: a status-2 plain row with count 2, a status-2 combo row with count 3, and a
        // status-1 plain row with count 4 give 2 + 1 = 3 when includeRefunding is false, and 2 + 1
        // + 4 = 7 when it is true.
        int total = 0;
        if (!ListUtils.isListEmpty(refund)) {
            for (OrderGoodsRetData data : refund) {
                if (!includeRefunding && data.getStatus() != 2) {
                    continue;
                }

                // A combo row adds 1 whatever its own count, so one combo counts as a single item.
                if (isComboItem(data)) {
                    total += 1;
                } else {
                    total += data.getCount();
                }
            }
        }
        return total;
    }

    public static int countGoods(List<OrderGoodsRetData> refund) {
        if (PatchProxy.isSupport(new Object[]{refund}, null, quickRedirect, true, "84e36208a665450c41314ccd57ac97f6", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{refund}, null, quickRedirect, true, "84e36208a665450c41314ccd57ac97f6", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        // Same as passing false, so only rows with status 2 are counted.
        return countGoods(refund, false);
    }

    /**
     * 合并
     */
    public static List<OrderGoodsRetData> mergeGoods(List<OrderGoodsRetData> origin) {
        if (PatchProxy.isSupport(new Object[]{origin}, null, quickRedirect, true, "7d644bfb1f8553516793e0cd9d408381", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{origin}, null, quickRedirect, true, "7d644bfb1f8553516793e0cd9d408381", new Class[]{List.class}, List.class);
        }
        // map holds the index in merged for each merge key, so later matching rows are summed into
        // that row in place and the first occurrence fixes the row's position.
        Map<String, Integer> map = new HashMap<>();
        List<OrderGoodsRetData> merged = new ArrayList<>();
        // origin and each of its elements must be non-null, since the loop dereferences both.
        for (OrderGoodsRetData data : origin) {
            // Rows with isWeight() true are never merged; each is kept as its own row even when
            // every key field matches another row.
            if (data.isWeight()) {
                merged.add(data.clone());
                continue;
            }

            //以名称+规格+属性+状态为键合并
            Integer position = map.get(data.getName() + data.getSpecs() + data.getAttrs() + data.getStatus());
            // A row whose clone() returns null is dropped and records no key, so a later matching
            // row starts the line instead.
            if (position == null) {
                if (data.clone() != null) {
                    merged.add(data.clone());
                    map.put(data.getName() + data.getSpecs() + data.getAttrs() + data.getStatus(), merged.size() - 1);
                }
            } else {
                // Example: two rows with equal name, specs, attrs and status, with counts 1 and 2
                // and totals 5 and 10, end as one row with count 3 and total 15.
                OrderGoodsRetData ret = merged.get(position);
                ret.setCount(ret.getCount() + data.getCount());
                ret.setTotalPrice(ret.getTotalPrice() + data.getTotalPrice());
            }
        }
        return merged;
    }

    /**
     * 按状态过滤
     */
    public static List<OrderGoodsRetData> filterByStatus(List<OrderGoodsRetData> goodsList, int status) {
        if (PatchProxy.isSupport(new Object[]{goodsList, new Integer(status)}, null, quickRedirect, true, "8e759a2b052cacfea03d95f14147e195", 4611686018427387904L, new Class[]{List.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{goodsList, new Integer(status)}, null, quickRedirect, true, "8e759a2b052cacfea03d95f14147e195", new Class[]{List.class, Integer.TYPE}, List.class);
        }
        List<OrderGoodsRetData> goods = new ArrayList<>();
        for (OrderGoodsRetData data : goodsList) {
            // Null elements are skipped. Matching elements are the same instances as in goodsList,
            // so a change to one shows in both lists.
            if (data != null && data.getStatus() == status) {
                goods.add(data);
            }
        }
        return goods;
    }

    /**
     * 判断当前商品项是否是套餐item（类型为2）
     */
    public static boolean isComboItem(OrderGoodsRetData goods){
        if(PatchProxy.isSupport(new Object[]{goods}, null, quickRedirect, true, "6078ff022829246dd5c539b84382f2f3", 4611686018427387904L, new Class[]{OrderGoodsRetData.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{goods}, null, quickRedirect, true, "6078ff022829246dd5c539b84382f2f3", new Class[]{OrderGoodsRetData.class}, Boolean.TYPE);
        }
        // A null goods yields false instead of throwing.
        return goods != null && goods.getType() == 2;
    }
}
