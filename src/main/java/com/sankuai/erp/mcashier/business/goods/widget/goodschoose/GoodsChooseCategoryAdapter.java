/*
 * Backs a category list in which each row shows a category name and a badge with the summed goods
 * count. A row is highlighted when its adapter position equals the single selectedPosition field.
 * bindItem, reached through convert, sets every style property in both branches because rows are
 * reused, and it logs any exception instead of letting it escape. Callers move the highlight with
 * setSelectedPosition, which refreshes only the old and new rows, and can turn a category id into
 * a row index with findPositionById.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsCategoryItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

/**
 * 分类列表适配器
 */
public class GoodsChooseCategoryAdapter extends BaseQuickAdapter<GoodsCategoryItem, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adapter position drawn as selected; it starts at 0, so the first row is highlighted before
     * any call to setSelectedPosition.
     */
    private int selectedPosition;

    public GoodsChooseCategoryAdapter() {
        super(R.layout.business_goods_manage_category_item, null);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2670d8c3e0bb0f9469d05c06147b22cd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2670d8c3e0bb0f9469d05c06147b22cd", new Class[0], Void.TYPE);
            return;
        }
        // Same as the field's default, so the field still reads 0 when PatchProxy dispatches and
        // returns early.
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodsCategoryItem item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, GoodsCategoryItem item) {
        if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, "e1ce933fb50b09397ab8f184ae1347c1", 4611686018427387904L, new Class[]{BaseViewHolder.class, GoodsCategoryItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, "e1ce933fb50b09397ab8f184ae1347c1", new Class[]{BaseViewHolder.class, GoodsCategoryItem.class}, Void.TYPE);
            return;
        }
        try {
            TextView categoryTextView = helper.getView(R.id.tv_goods_manage_category_item_name);
            // The row index is compared, not the category, so the highlight stays on a position
            // until setSelectedPosition moves it.
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.setBackgroundRes(R.id.rl_goods_manage_category_item_root, R.color.common_white);

                categoryTextView.setTextColor(ResourceUtils.getColor(R.color.ew_c5));
                categoryTextView.getPaint().setFakeBoldText(true);
                helper.setVisible(R.id.divider, true);
            } else {
                helper.setBackgroundRes(R.id.rl_goods_manage_category_item_root, R.color.ew_c11);

                categoryTextView.setTextColor(ResourceUtils.getColor(R.color.ew_c6));
                categoryTextView.getPaint().setFakeBoldText(false);
                helper.setVisible(R.id.divider, false);
            }
            helper.setText(R.id.tv_goods_manage_category_item_name, item.getGoodsCategory().getName());
            int number = countGoods(item);

            if (number > 0) {
                String textNum = number + "";
                // Badge text is capped: a total of 42 shows "42", a total of 150 shows "99+", and
                // a total of zero or less hides the badge.
                if (number > 99) {
                    textNum = "99+";
                }

                helper.setText(R.id.tv_goods_manage_category_item_count, textNum).setGone(R.id.tv_goods_manage_category_item_count, true);
            } else {
                helper.setGone(R.id.tv_goods_manage_category_item_count, false);
            }
        } catch (Exception e) {
            // Any failure while binding, such as a null category or goods list, is only logged;
            // the row keeps whatever styling was applied before the throw.
            LogUtils2.error("GoodsChooseCategoryAdapter", e.getMessage());
        }
    }

    /**
     * 统计分类下商品总数
     */
    private int countGoods(GoodsCategoryItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "5d2b747a306cc673cecf304d5c64916b", 4611686018427387904L, new Class[]{GoodsCategoryItem.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "5d2b747a306cc673cecf304d5c64916b", new Class[]{GoodsCategoryItem.class}, Integer.TYPE);
        }
        // Sums each goods item's count rather than counting list entries, so three goods with
        // counts 2, 0 and 5 give 7.
        int count = 0;
        for (GoodsItem goods : item.getGoodsItemList()) {
            count += goods.getCount();
        }
        return count;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, "ba774df4c64cb11dbbd3ea76850b4c96", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, "ba774df4c64cb11dbbd3ea76850b4c96", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Selecting the row that is already selected does nothing and triggers no redraw.
        if (selectedPosition == this.selectedPosition) {
            return;
        }
        int lastSelectedPosition = this.selectedPosition;
        // The field changes before the notifications, so the rebinds they trigger see the new
        // selection.
        this.selectedPosition = selectedPosition;
        // Positions at or beyond the data size are not refreshed but are still stored; e.g. moving
        // from 2 to 5 with four rows refreshes only row 2.
        if (this.selectedPosition < getData().size()) {
            notifyItemChanged(this.selectedPosition);
        }
        if (lastSelectedPosition < getData().size()) {
            notifyItemChanged(lastSelectedPosition);
        }
    }

    public int findPositionById(long categoryId) {
        if (PatchProxy.isSupport(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, "c51b185655ccb2fe26724a84de075add", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Long(categoryId)}, this, changeQuickRedirect, false, "c51b185655ccb2fe26724a84de075add", new Class[]{Long.TYPE}, Integer.TYPE);
        }
        // id -1L maps to the first position
        if (categoryId == -1L) {
            return 0;
        }

        // Linear scan that skips rows with a null item or category. An unknown id also yields 0,
        // so with ids 10, 20 and 30 a lookup of 20 gives 1, while 99 gives 0, the same result as
        // 10.
        int itemCount = getData().size();
        for (int i = 0; i < itemCount; i++) {
            if (getItem(i) != null && ((GoodsCategoryItem) getItem(i)).getGoodsCategory() != null
                    && ((GoodsCategoryItem) getItem(i)).getGoodsCategory().getId().longValue() == categoryId) {
                return i;
            }
        }
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
