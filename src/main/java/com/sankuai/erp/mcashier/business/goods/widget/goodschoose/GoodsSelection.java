/*
 * Mutable holder pairing a Goods with a chosen count and weight. The constructors start the weight
 * at zero and the count at zero unless a count is given.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;

// 商品及其已选数量和重量
public class GoodsSelection {
    public Goods goods;
    public int count;
    public float weight;

    public GoodsSelection() {

    }

    public GoodsSelection(Goods goods) {
        this.goods = goods;
        this.count = 0;
        this.weight = 0;
    }

    public GoodsSelection(Goods goods, int count) {
        this.goods = goods;
        this.count = count;
        this.weight = 0;
    }
}
