/*
 * Binds each goods attribute as a row showing its name and its values joined with "/". The delete
 * and edit icons are registered as child click targets, so taps on them reach the adapter's
 * child-click listener and not the row click.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.activity.GoodsAttrsActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class GoodsAttrEditAdapter extends BaseQuickAdapter<GoodsAttr, BaseViewHolder> {

    private GoodsAttrsActivity currentActivity;

    public GoodsAttrEditAdapter(GoodsAttrsActivity activity) {
        super(R.layout.business_goods_attr_edit_item, null);
        this.currentActivity = activity;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsAttr item) {
        bindAttrItem(baseViewHolder, item);
    }

    public void bindAttrItem(BaseViewHolder baseViewHolder, GoodsAttr goodsAttr) {
        baseViewHolder.setText(R.id.tv_goods_attr_edit_item_name, goodsAttr.getName());
        baseViewHolder.addOnClickListener(R.id.iv_goods_attr_delete);
        baseViewHolder.addOnClickListener(R.id.iv_goods_attr_edit);

        // getValues() must be non-null because size() is called on it directly. The "/" goes only
        // between values, so [S, M, L] gives "S/M/L" and an empty list gives an empty string.
        List<String> attrs = goodsAttr.getValues();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < attrs.size(); i++) {
            builder.append(attrs.get(i));
            if (i != (attrs.size() - 1)) {
                builder.append("/");
            }
        }
        baseViewHolder.setText(R.id.tv_goods_attr_edit_item_attrs, builder.toString());
    }
}
