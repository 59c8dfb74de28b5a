package com.sankuai.erp.mcashier.business.goods.dto;

import java.util.List;

/**
 * 批量修改商品分类：把所列商品移到同一个分类。
 */
public class BatchModifyGoodsCategoryReq {
    /**
     * Ids of the goods to move; all of them go to the single categoryId below.
     */
    private List<Long> itemIdList;
    private Long categoryId;

    public List<Long> getItemIdList() {
        return itemIdList;
    }

    public void setItemIdList(List<Long> itemIdList) {
        this.itemIdList = itemIdList;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
}
