/*
 * Merges cart lines into one total per goods, keyed by goods id, for use when goods are chosen.
 * Simple goods take the count of their cart line, weighable goods add up weight and count their
 * lines, and other goods add up their line counts.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.support.v4.util.LongSparseArray;

import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;

import java.util.List;

/**
 * 合并商品选择数据源，合并相同的非称重商品到一条，称重规则比较复杂，另外处理。
 */
public final class GoodsGrouper {

    public static LongSparseArray<GoodsSelection> groupByGoods(List<CartItemDto> dtos) {
        LongSparseArray<GoodsSelection> goodsSelection = new LongSparseArray<>();
        for (CartItemDto cartItem : dtos) {
            Goods goods = cartItem.goods;
            if (GoodsUtils.isSimpleGoods(goods)) {
                // A later cart line with the same id replaces this entry instead of adding to it;
                // the count is cast to int.
                goodsSelection.put(goods.getId(), new GoodsSelection(goods, (int) cartItem.count));
            } else {
                GoodsSelection selection = goodsSelection.get(goods.getId());
                if (null == selection) {
                    selection = new GoodsSelection(goods);
                    goodsSelection.put(goods.getId(), selection);
                }
                if (GoodsUtils.isWeighable(goods)) {
                    // Each weighable line's count is its weight, so weights add up while count
                    // tallies lines; e.g. lines of 2 and 3 give weight 5 and count 2.
                    selection.weight += cartItem.count;
                    selection.count++;
                } else {
                    selection.count += cartItem.count;
                }
            }
        }
        return goodsSelection;
    }

    /**
     * Totals one goods over the whole cart. Simple goods return just the tapped line's count. For
     * other goods, increment adds the tapped count once before the loop adds every matching line;
     * e.g. tapped count 1 and non-weighable lines of 2 and 1 give count 4.
     */
    public static GoodsSelection buildGoodsGroup(List<CartItemDto> dtos, CartItemDto tapped, boolean increment) {
        if (GoodsUtils.isSimpleGoods(tapped.goods)) {
            return new GoodsSelection(tapped.goods, (int) tapped.count);
        }

        GoodsSelection selection = new GoodsSelection(tapped.goods);
        if (increment) {
            selection.count += tapped.count;
        }
        for (CartItemDto item : dtos) {
            // The ids are compared with longValue() because == on two Long objects would compare
            // references.
            if (selection.goods.getId().longValue() == item.goods.getId().longValue()) {
                if (GoodsUtils.isWeighable(item.goods)) {
                    selection.weight += item.count;
                    selection.count++;
                } else {
                    selection.count += item.count;
                }
            }
        }
        return selection;
    }

}
