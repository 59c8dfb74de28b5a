package com.sankuai.erp.mcashier.business.goods.dto;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;

import java.util.List;

/**
 * 商品同步结果（api/v1/items/selling、api/v1/items/managing）：分类列表，每个分类带其商品和规格。
 */
public class GoodsSyncRes {
    /**
     * Stays null until set, so an unset response has no list rather than an empty one.
     */
    private List<GoodsCategory> categoryList;

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<GoodsCategory> categoryList) {
        this.categoryList = categoryList;
    }
}
