/*
 * Builds the request that saves the order of goods inside one category: a category id plus item
 * ids in display order. The second constructor reads both from a GoodsCategoryItem, whose lazily
 * built item list decides which goods appear and in what order.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BatchGoodsSortReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Long categoryId;
    private List<Long> itemIdList;

    public BatchGoodsSortReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0139b2efc9dd94fe8165bddccc97d06f",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "0139b2efc9dd94fe8165bddccc97d06f", new Class[0], void.class);
            return;
        }
    }

    /**
     * Copies the category id and, in list order, each goods id from the wrapper's GoodsItem list;
     * goodsCategoryItem and its category must be non-null. Example: category 7 holding goods 3, 1,
     * 2 gives categoryId 7 and itemIdList [3, 1, 2].
     */
    public BatchGoodsSortReq(GoodsCategoryItem goodsCategoryItem) {
        if (PatchProxy.isSupport(new Object[]{goodsCategoryItem}, this, changeQuickRedirect, false,
                "cd56d489c5a21c5413808a1fca8936c8", 6917529027641081856L, new Class[]{GoodsCategoryItem.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{goodsCategoryItem}, this, changeQuickRedirect, false,
                    "cd56d489c5a21c5413808a1fca8936c8", new Class[]{GoodsCategoryItem.class}, void.class);
            // When a patch handles this constructor, returning here skips the copying, so both
            // fields stay null.
            return;
        }
        categoryId = goodsCategoryItem.getGoodsCategory().getId();
        itemIdList = new ArrayList<>();
        // getGoodsItemList builds its list on first use and leaves out goods that
        // GoodsUtils.isGoodsNullOrEmpty rejects, so those get no id in this request.
        for (GoodsItem goodsItem : goodsCategoryItem.getGoodsItemList()) {
            itemIdList.add(goodsItem.getGoods().getId());
        }
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public List<Long> getItemIdList() {
        return itemIdList;
    }

    public void setItemIdList(List<Long> itemIdList) {
        this.itemIdList = itemIdList;
    }
}
