/*
 * Binds one row per goods category and highlights one row as selected, with a white background, a
 * divider and a bold orange title. When count display is on, a row also shows how many of its
 * goods are selected. selectedPosition is the state shared by binding and the public accessors.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

public class GoodsManageCategoryAdapter extends BaseQuickAdapter<GoodsCategoryItem, BaseViewHolder> {

    /**
     * Index into getData() of the highlighted row, starting at 0. It can point past the list end
     * after the data shrinks, which the getters check for.
     */
    private int selectedPosition;
    private boolean showCount;

    public GoodsManageCategoryAdapter() {
        super(R.layout.business_goods_manage_category_item, null);
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsCategoryItem item) {
        bindItem(baseViewHolder, item);
    }

    public void bindItem(BaseViewHolder holder, GoodsCategoryItem item) {
        TextView titleView = (TextView) holder.getView(R.id.tv_goods_manage_category_item_name);
        // The highlight follows the index, not the category, so after an insert or removal it
        // stays on the same position.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setBackgroundRes(R.id.rl_goods_manage_category_item_root, R.color.common_white);
            holder.setVisible(R.id.divider, true);
            titleView.getPaint().setFakeBoldText(true);
            holder.setTextColor(R.id.tv_goods_manage_category_item_name, ResourceUtils.getColor(R.color.common_orange));
        } else {
            holder.setBackgroundRes(R.id.rl_goods_manage_category_item_root, R.color.business_goods_gray_bg);
            holder.setVisible(R.id.divider, false);
            titleView.getPaint().setFakeBoldText(false);
            holder.setTextColor(R.id.tv_goods_manage_category_item_name, ResourceUtils.getColor(R.color.business_goods_bottom_bar_text));
        }

        holder.setText(R.id.tv_goods_manage_category_item_name, item.getGoodsCategory().getName());
        // The badge appears only with a positive count: for example, 3 of 5 goods selected gives
        // "3", while 0 gives a false setGone flag. countSelected runs twice for a shown badge, and
        // getGoodsItemList() must be non-null.
        if (showCount && countSelected(item) > 0) {
            holder.setText(R.id.tv_goods_manage_category_item_count, countSelected(item) + "")
                    .setGone(R.id.tv_goods_manage_category_item_count, true);
        } else {
            holder.setGone(R.id.tv_goods_manage_category_item_count, false);
        }
    }

    public int countSelected(GoodsCategoryItem categoryItem) {
        int count = 0;
        for (GoodsItem goodsItem : categoryItem.getGoodsItemList()) {
            if (goodsItem.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public void setSelectedPosition(int selectedPosition) {
        // A position at or past the list end, or equal to the current one, returns without any
        // redraw.
        if (selectedPosition >= getData().size()) {
            return;
        }

        if (selectedPosition == this.selectedPosition) {
            return;
        }

        // Only the new and old rows are rebound, so moving from 2 to 5 notifies rows 5 and 2. The
        // old index is rechecked because the data may have shrunk since it was set.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (this.selectedPosition < getData().size()) {
            notifyItemChanged(this.selectedPosition);
        }

        if (oldPosition < getData().size()) {
            notifyItemChanged(oldPosition);
        }
    }

    public int getSelectedPosition() {
        // A stale index is reset to 0 without a redraw; for example, a selection of 4 with 3 rows
        // returns 0.
        if (selectedPosition >= getData().size()) {
            selectedPosition = 0;
        }
        return selectedPosition;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
        notifyDataSetChanged();
    }

    public long getSelectedCategoryId() {
        int size = getData().size();
        // Returns -1 for an empty list, a stale index, or a null row or category; otherwise
        // returns the unboxed category id.
        if (size == 0 || selectedPosition >= size) {
            return -1L;
        }

        if (getItem(selectedPosition) == null || getItem(selectedPosition).getGoodsCategory() == null) {
            return -1L;
        }
        return getItem(selectedPosition).getGoodsCategory().getId();
    }
}
