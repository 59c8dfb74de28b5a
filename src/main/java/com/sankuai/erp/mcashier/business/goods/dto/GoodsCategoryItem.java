/*
 * Wraps a GoodsCategory and, on first request, builds and caches a list of GoodsItem wrappers for
 * its goods. Building that list also writes the category's name and id into each kept Goods, so
 * those entity objects are changed as a side effect. Once built, the list is reused, and later
 * changes to the category's item list are not reflected.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GoodsCategory goodsCategory;
    /**
     * Null until the first getGoodsItemList call fills it; every later call returns this same
     * list.
     */
    private List<GoodsItem> goodsItemList;

    public GoodsCategoryItem(GoodsCategory goodsCategory) {
        if (PatchProxy.isSupport(new Object[]{goodsCategory}, this, changeQuickRedirect, false,
                "e1ab2e79e2cf9dca82bd50e04dd357f2", 6917529027641081856L, new Class[]{GoodsCategory.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{goodsCategory}, this, changeQuickRedirect, false,
                    "e1ab2e79e2cf9dca82bd50e04dd357f2", new Class[]{GoodsCategory.class}, void.class);
            return;
        }
        this.goodsCategory = goodsCategory;
    }

    public GoodsCategory getGoodsCategory() {
        return goodsCategory;
    }

    public List<GoodsItem> getGoodsItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c887d24c2a98403bf87240430617d22",
                4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3c887d24c2a98403bf87240430617d22", new Class[0], List.class);
        }
        // Runs on the first call only, and goodsCategory must be non-null here because it is used
        // without a check. A null item list from the category yields an empty list, not null.
        if (goodsItemList == null) {
            goodsItemList = new ArrayList<>();
            List<Goods> itemList = goodsCategory.getItemList();
            if (itemList != null) {
                for (Goods goods : itemList) {
                    // Goods rejected by GoodsUtils.isGoodsNullOrEmpty are dropped, so the result
                    // can be shorter than the category's list. For example, five goods with one
                    // rejected give four items.
                    if (GoodsUtils.isGoodsNullOrEmpty(goods)) {
                        continue;
                    }
                    // Each kept Goods gets this category's name and id written into the same
                    // object the category holds, not into a copy.
                    goods.setCategoryName(goodsCategory.getName());
                    goods.setCategoryId(goodsCategory.getId());
                    goodsItemList.add(new GoodsItem(goods));
                }
            }
        }
        return goodsItemList;
    }

}
