/*
 * Holds one cart line: its SKU, goods, chosen attributes, quantity and total price, with a shallow
 * clone for copying lines.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.billing;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;

import java.io.Serializable;
import java.util.List;

public class CartItemDto implements Serializable, Cloneable{
    public GoodsSku sku;
    public Goods goods;
    public List<GoodsAttr> attrs;
    /**
     * A float, so fractional quantities such as 0.5 can be held.
     */
    public float count;
    public long totalPrice;

    @Override
    public CartItemDto clone() {
        try
        {
            // Object.clone copies fields one by one, so the copy shares the same sku, goods and
            // attrs objects; changing the attrs list through one line changes the other.
            return (CartItemDto)super.clone();
        }
        catch(CloneNotSupportedException e){
            // Cannot be reached, because the class implements Cloneable.
            return null;
        }
    }
}
