/*
 * Binds a list of CategoryTO items to rows of the category layout, showing each name in tv_name.
 * convert casts every item to CategoryTO, so the data must hold only that type.
 */
package com.components.erp.biz.adapter;

import com.components.erp.lib.settle.bean.CategoryTO;
import com.sankuai.erp.settle.biz.R;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class CategoryListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCategory(helper, (CategoryTO) item);
    }

    public CategoryListAdapter(List data) {
        super(R.layout.passport_select_category_item, data);
    }

    protected void bindCategory(BaseViewHolder helper, CategoryTO item) {
        helper.setText(R.id.tv_name, item.name);
    }
}
