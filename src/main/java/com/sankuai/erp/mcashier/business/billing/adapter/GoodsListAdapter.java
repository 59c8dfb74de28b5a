/*
 * Binds each cart entry to one row of the goods list layout, showing the name, the computed line
 * amount, the quantity and the spec text. convert casts every item to CartItemDto and hands it to
 * bindGoods, so this adapter may only be fed cart items.
 */
package com.sankuai.erp.mcashier.business.billing.adapter;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

/**
 * 商品列表adapter
 */

public class GoodsListAdapter extends BaseQuickAdapter {
    public GoodsListAdapter() {
        super(R.layout.business_billing_item_goods_list);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The cast throws ClassCastException for any item that is not a CartItemDto.
        bindGoods(helper, (CartItemDto) item);
    }

    public void bindGoods(final BaseViewHolder helper, CartItemDto cartItem) {
        final Goods goods = cartItem.goods;

        //设置名称
        String name = goods.getName();
        helper.setText(R.id.tv_name, name);
        //设置价格
        String mPrice = ResourceUtils.getString(R.string.business_billing_price,
                AmountUtils.formatAmount(BillingUtils.calcItemAmount(cartItem), true));
        helper.setText(R.id.tv_price, mPrice);

        //设置数量
        if (goods.getCanWeigh()) {
            // Weighed goods keep the fractional count and show it with the goods' unit. Other
            // goods truncate count to an int, so a count of 3.0 shows as "x3".
            helper.setText(R.id.tv_count, GoodsTextFormatter.formatPriceWithUnit(cartItem.count, cartItem.goods.getUnit()));
        } else {
            helper.setText(R.id.tv_count, "x" + (int) (cartItem.count));
        }
        //设置属性
        String attr = GoodsTextFormatter.formatSpecs(cartItem.goods, cartItem.sku, cartItem.attrs);
        helper.setText(R.id.tv_attr, attr);
        // Whether the spec line is visible depends on whether the formatted spec string is empty.
        helper.setGone(R.id.tv_attr, !TextUtils.isEmpty(attr));

    }

}
