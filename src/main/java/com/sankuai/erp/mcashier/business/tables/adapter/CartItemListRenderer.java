/*
 * Builds a plain, non-recycling list of cart rows inside a ViewGroup the caller supplies. The
 * constructor keeps the context and the cart items, and setContainer supplies the target. render
 * clears the target and inflates one row per item, handing each row to bindCartItem. setContainer
 * must be called before render, because render uses the container without checking it. Each row
 * shows a name, a computed line amount, a count and an optional attribute line.
 */
package com.sankuai.erp.mcashier.business.tables.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class CartItemListRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup container;
    private Context context;
    private List<CartItemDto> items;

    public CartItemListRenderer(Context context, List<CartItemDto> items) {
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, "9b74fd5a84a733e45c14e139f7688580", 6917529027641081856L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, "9b74fd5a84a733e45c14e139f7688580", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it appear on the next
        // render.
        this.items = items;
    }

    public void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    public void render() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6970b99404c0538dd99a9e7e36574f2b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6970b99404c0538dd99a9e7e36574f2b", new Class[0], Void.TYPE);
            return;
        }
        // Clearing first means render can run again after the list changes without stacking
        // duplicate rows. When CollectionUtils reports the list empty, the container is left
        // blank.
        this.container.removeAllViews();
        if (!CollectionUtils.isAnyEmpty(this.items)) {
            for (CartItemDto cartItemDto : this.items) {
                // Inflating with a null parent means the layout parameters of the XML root are not
                // applied; addView then gives the row the container's defaults.
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.business_table_item_goods_list, (ViewGroup) null);
                bindCartItem(new BaseViewHolder(itemView), cartItemDto);
                this.container.addView(itemView);
            }
        }
    }

    public void bindCartItem(BaseViewHolder baseViewHolder, CartItemDto cartItemDto) {
        if (PatchProxy.isSupport(new Object[]{baseViewHolder, cartItemDto}, this, changeQuickRedirect, false, "ff593e75d6fa902dd9e5e75ee40024df", 4611686018427387904L, new Class[]{BaseViewHolder.class, CartItemDto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseViewHolder, cartItemDto}, this, changeQuickRedirect, false, "ff593e75d6fa902dd9e5e75ee40024df", new Class[]{BaseViewHolder.class, CartItemDto.class}, Void.TYPE);
            return;
        }
        Goods goods = cartItemDto.goods;
        String name = goods.getName();
        // Goods with several SKUs show the chosen spec next to the name
        if (goods.getItemSkuList() != null && goods.getItemSkuList().size() > 1) {
            // The chosen sku's specs are read only in this branch. A null SKU list or a single SKU
            // keeps the bare goods name.
            name = ResourceUtils.getString(R.string.business_billing_cart_item_name, name, cartItemDto.sku.getSpecs());
        }
        baseViewHolder.setText(R.id.tv_name, name);
        // The amount is computed by BillingUtils.calcItemAmount from the whole cart item rather
        // than read from a stored price. It is then formatted and wrapped in the price string
        // resource.
        String price = ResourceUtils.getString(R.string.business_billing_price, AmountUtils.formatAmount(BillingUtils.calcItemAmount(cartItemDto), true));
        baseViewHolder.setText(R.id.tv_price, price);
        if (goods.getCanWeigh()) {
            // Weighed goods show the count with trailing zeros stripped and the unit appended
            // directly, with no space between.
            baseViewHolder.setText(R.id.tv_count, AmountUtils.stripTrailingZeros(String.valueOf(cartItemDto.count)) + goods.getUnit());
        } else {
            // Other goods show a multiplier. The int cast drops any fraction, so a count of 3
            // shows x3 and a count of 2.9 would show x2.
            baseViewHolder.setText(R.id.tv_count, "x" + ((int) cartItemDto.count));
        }
        String attrs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
        // Both branches set visibility, so a holder that is bound again never keeps the attribute
        // line's previous state.
        if (TextUtils.isEmpty(attrs)) {
            baseViewHolder.setVisible(R.id.tv_attr, false);
        } else {
            baseViewHolder.setText(R.id.tv_attr, attrs);
            baseViewHolder.setVisible(R.id.tv_attr, true);
        }
    }
}
