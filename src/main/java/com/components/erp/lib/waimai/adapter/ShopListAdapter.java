/*
 * Binds shop records to rows of the shop list layout, filling each row's name and address fields.
 */
package com.components.erp.lib.waimai.adapter;

import com.components.erp.lib.waimai.bean.ShopListItem;
import com.sankuai.erp.settle.lib.R;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

/**
 * Because the adapter type is raw, convert casts each item itself, so the list must hold only
 * ShopListItem objects or binding throws ClassCastException.
 */
public class ShopListAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (ShopListItem) o);
    }

    public ShopListAdapter(List list) {
        super(R.layout.passport_waimai_shop_list_item, list);
    }

    protected void bindItem(BaseViewHolder view, ShopListItem item) {
        view.setText(R.id.shop_name, item.name)
                .setText(R.id.shop_address, item.address);

    }
}
