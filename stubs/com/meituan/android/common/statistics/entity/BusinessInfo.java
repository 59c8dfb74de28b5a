// Stand-in for the statistics SDK: the business ids of a page, as a map of the fields that are set.
package com.meituan.android.common.statistics.entity;

import java.util.HashMap;
import java.util.Map;

public class BusinessInfo {
    public String sku_id, order_id, cat_id, poi_id, deal_id, movie_id, goods_id, maiton_id, coupon_id, region_id,
            stid, ct_poi, search_id, trace_id, keyword, query_id, activity_id, cinema_id, sort_id, select_id, channel;
    public Map<String, Object> custom;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        try {
            for (java.lang.reflect.Field f : BusinessInfo.class.getFields()) {
                Object v = f.get(this);
                if (v != null && !(v instanceof Map && ((Map) v).isEmpty())) map.put(f.getName(), v);
            }
        } catch (IllegalAccessException e) {
            // public fields only
        }
        return map;
    }
}
