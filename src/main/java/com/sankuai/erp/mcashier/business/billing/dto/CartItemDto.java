/*
 * One cart line pairing a goods entity with its chosen SKU and attribute list, a fractional count
 * and a total price. It can be serialized or shallow-cloned.
 */
package com.sankuai.erp.mcashier.business.billing.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;

import java.io.Serializable;
import java.util.List;

public class CartItemDto implements Serializable, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Goods goods;
    public GoodsSku sku;
    public List<GoodsAttr> attrs;
    public float count;
    public long totalPrice;

    public CartItemDto() {
        // If PatchProxy reports a patch for this constructor, the call is dispatched to it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "208f9a3a5c5461a82449b227e391f4c7", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "208f9a3a5c5461a82449b227e391f4c7", new Class[0], Void.TYPE);
        }
    }

    @Override
    public CartItemDto clone() {
        // A patched implementation, when PatchProxy reports one, replaces the body. Otherwise
        // Object.clone makes a shallow copy, so goods, sku and the attrs list stay shared with the
        // original, and changing the clone's attrs list changes both. Null only comes back if
        // cloning fails, which cannot happen while the class implements Cloneable.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "135c7fb4e9b5d02a4b9f5e9d482c4281", 4611686018427387904L, new Class[0], CartItemDto.class)) {
            return (CartItemDto) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "135c7fb4e9b5d02a4b9f5e9d482c4281", new Class[0], CartItemDto.class);
        }
        try {
            return (CartItemDto) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
