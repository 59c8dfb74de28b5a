/*
 * Shows goods categories as a single-choice list. The row whose category id matches the one last
 * passed to setSelectedCategory is checked, and every other row is unchecked.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

public class GoodsCategoryChooseAdapter extends BaseQuickAdapter<GoodsCategory, BaseViewHolder> {

    /**
     * Matched by id, not by object reference; null leaves every row unchecked.
     */
    private GoodsCategory selectedCategory;

    public GoodsCategoryChooseAdapter() {
        super(R.layout.common_choose_item, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsCategory item) {
        bindCategory(baseViewHolder, item);
    }

    public void bindCategory(BaseViewHolder holder, GoodsCategory category) {
        holder.setText(R.id.tv_common_choose_title, category.getName());

        // Both ids are unboxed with longValue(), so both must be non-null. Comparing the boxed
        // Long objects with == would compare references, not values.
        if (selectedCategory != null && selectedCategory.getId().longValue() == category.getId().longValue()) {
            holder.setChecked(R.id.ctv_common_choose_select, true)
                    .setGone(R.id.ctv_common_choose_select, true);
        } else {
            holder.setChecked(R.id.ctv_common_choose_select, false)
                    .setGone(R.id.ctv_common_choose_select, false);
        }
    }

    public void setSelectedCategory(GoodsCategory selectedCategory) {
        this.selectedCategory = selectedCategory;
        // A full redraw is needed so the previously checked row is cleared along with the new one
        // being checked.
        notifyDataSetChanged();
    }
}
