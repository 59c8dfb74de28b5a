/*
 * Lists goods categories in a draggable adapter and switches every row between an edit state and a
 * sort state using the adapter's draggable flag. With dragging off, the edit/delete block gets a
 * true setGone flag and the sort handle false; with dragging on, the flags swap. The edit and
 * delete icons are child click targets.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.widget.recyclerviewadapter.BaseItemDraggableAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

public class GoodsCategoryManageAdapter extends BaseItemDraggableAdapter<GoodsCategory, BaseViewHolder> {

    public GoodsCategoryManageAdapter() {
        super(R.layout.business_goods_category_manage_item, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsCategory item) {
        bindCategory(baseViewHolder, item);
    }

    public void bindCategory(BaseViewHolder holder, GoodsCategory category) {
        holder.addOnClickListener(R.id.iv_goods_category_manage_edit)
                .addOnClickListener(R.id.iv_goods_category_manage_delete);

        holder.setText(R.id.tv_goods_category_manage_name, category.getName());

        holder.setGone(R.id.ll_goods_category_manage_edit, !isItemDraggable())
                .setGone(R.id.iv_goods_category_manage_sort, isItemDraggable());
    }
}
