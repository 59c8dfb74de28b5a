/*
 * Groups the goods items for one grid row; the list starts empty and is filled through the
 * returned reference.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品样式对应的数据结构
 */
public class GoodsGroupItem {

    private List<GoodsItem> groupItems;
    public GoodsGroupItem() {
        groupItems = new ArrayList<>();
    }

    public List<GoodsItem> getGroupItems() {
        return groupItems;
    }
}
