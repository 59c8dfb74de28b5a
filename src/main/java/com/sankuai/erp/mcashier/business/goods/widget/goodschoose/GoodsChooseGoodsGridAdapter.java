/*
 * Lays out goods in rows of up to three, where each row is a GoodsGroupItem, and maps taps to
 * GoodsOperateListener calls. convert casts each entry and calls bindGroupItem, which sets the top
 * and bottom dividers by comparing the first goods' category with the neighbouring rows, then
 * binds each slot through bindGoodsItemView. findPositionByCategoryId and isCategoryStart read the
 * same first-goods category, so each group is expected to hold at least one item whose goods has a
 * category id. Counts changed by taps live on the GoodsItem objects, so a rebind shows them again.
 */
package com.sankuai.erp.mcashier.business.goods.widget.goodschoose;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsGroupItem;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;
import com.sankuai.erp.mcashier.platform.util.ToastUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsChooseGoodsGridAdapter extends BaseQuickAdapter {
    private GoodsOperateListener listener;
    //边距
    private int spacing;

    /**
     * Spacing comes from a dimension resource only when hasHeader is set; otherwise it is 0.
     */
    public GoodsChooseGoodsGridAdapter(GoodsOperateListener listener, boolean hasHeader) {
        super(R.layout.business_goods_choose_item, null);
        this.listener = listener;
        if (hasHeader) {
            spacing = ToastUtils.getDimensionPixelSize(R.dimen.common_left_right_space_18);
        } else {
            spacing = 0;
        }
    }

    /**
     * Linear scan that returns the first row whose first goods has the given category, or -1 when
     * none matches; with categories [3, 3, 8] and id 8 it returns 2.
     */
    public int findPositionByCategoryId(long categoryId) {
        int count = getData().size();
        for (int i = 0; i < count; i++) {
            if (getItem(i) != null && ((GoodsGroupItem) getItem(i)).getGroupItems() != null
                    && ((GoodsGroupItem) getItem(i)).getGroupItems().get(0).getGoods().getCategoryId().longValue() == categoryId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 三个商品共用一个布局
     */
    public void bindGroupItem(final BaseViewHolder holder, final GoodsGroupItem item) {
        // indexOf matches by equals, which GoodsGroupItem does not override, so this finds the row
        // by identity in the current data.
        int position = getData().indexOf(item);
        // The bottom divider depends on whether the next row has the same category; the last row
        // has no next row, so it always takes the else branch.
        if (position + 1 < getData().size() &&
                item.getGroupItems().get(0).getGoods().getCategoryId().
                        equals(((GoodsGroupItem) getData().get(position + 1)).getGroupItems().get(0).getGoods().getCategoryId())) {
            holder.setGone(R.id.divider, false);
        } else {
            holder.setGone(R.id.divider, true);
        }
        // Likewise, the top divider compares with the previous row, and row 0 always takes the
        // else branch.
        if (position != 0 && item.getGroupItems().get(0).getGoods().getCategoryId().
                equals(((GoodsGroupItem) getData().get(position - 1)).getGroupItems().get(0).getGoods().getCategoryId())) {
            holder.setGone(R.id.top_divider, false);
        } else {
            holder.setGone(R.id.top_divider, true);
        }
        List<GoodsItem> itemList = item.getGroupItems();
        GoodsItem goodsItem1 = itemList.get(0);
        // Slot 1 is bound unconditionally. Slots 2 and 3 are shown or hidden on every bind, so a
        // recycled holder never keeps goods from a fuller row; a row of two hides slot 3.
        holder.setGone(R.id.layout_goods_item_1, true);
        bindGoodsItemView(holder, goodsItem1, R.id.layout_goods_item_1,
                R.id.tv_goods_choose_goods_name1,
                R.id.tv_goods_choose_goods_sku1,
                R.id.tv_goods_choose_goods_count1,
                R.id.iv_add_goods1);
        if (itemList.size() > 1) {
            GoodsItem goodsItem2 = itemList.get(1);
            holder.setVisible(R.id.layout_goods_item_2, true);
            bindGoodsItemView(holder, goodsItem2, R.id.layout_goods_item_2,
                    R.id.tv_goods_choose_goods_name2,
                    R.id.tv_goods_choose_goods_sku2,
                    R.id.tv_goods_choose_goods_count2,
                    R.id.iv_add_goods2);
        } else {
            holder.setVisible(R.id.layout_goods_item_2, false);
        }

        if (itemList.size() > 2) {
            GoodsItem goodsItem3 = itemList.get(2);
            holder.setVisible(R.id.layout_goods_item_3, true);
            bindGoodsItemView(holder, goodsItem3, R.id.layout_goods_item_3,
                    R.id.tv_goods_choose_goods_name3,
                    R.id.tv_goods_choose_goods_sku3,
                    R.id.tv_goods_choose_goods_count3,
                    R.id.iv_add_goods3);
        } else {
            holder.setVisible(R.id.layout_goods_item_3, false);
        }
    }

    private void bindGoodsItemView(final BaseViewHolder holder, final GoodsItem goodsItem, final int id,
                                   final int nameID, final int skuID, final int countID, final int iconId) {
        TextView name = (TextView) holder.getView(nameID);
        // An add-flag item keeps its name invisible but still taking space, and its click is
        // ignored below.
        if (goodsItem.isAddFlag()) {
            name.setVisibility(View.INVISIBLE);
            holder.setGone(skuID, false);
            holder.setGone(countID, false);
            holder.setGone(iconId, false);
        } else {
            holder.setGone(iconId, false);
            name.setVisibility(View.VISIBLE);
            name.setGravity(Gravity.LEFT | Gravity.TOP);
            name.setTextColor(ResourceUtil.getColor(R.color.business_income_time_choose_bar_selected));
            // Both branches apply the same settings; the count is shown only when positive, which
            // also clears a value left by a recycled holder.
            if (GoodsUtils.isSimpleGoods(goodsItem.getGoods())) {//普通商品
                holder.setGone(skuID, true);
                holder.setGone(countID, true);
                holder.setText(nameID, goodsItem.getGoods().getName());
                holder.setText(skuID, GoodsTextFormatter.formatGoodsPrice(goodsItem.getGoods()));
                if (goodsItem.getCount() > 0) {
                    holder.setVisible(countID, true);
                    holder.setText(countID, goodsItem.getCount() + "");
                } else {
                    holder.setVisible(countID, false);
                }
            } else {
                holder.setGone(skuID, true);
                holder.setText(nameID, goodsItem.getGoods().getName());
                holder.setText(skuID, GoodsTextFormatter.formatGoodsPrice(goodsItem.getGoods()));
                holder.setGone(countID, true);
                if (goodsItem.getCount() > 0) {
                    holder.setVisible(countID, true);
                    holder.setText(countID, goodsItem.getCount() + "");
                } else {
                    holder.setVisible(countID, false);
                }
            }

        }
        // Re-registered on each bind so the tap acts on this slot's current item. The rules match
        // the list adapter: multi-SKU goods go to onGoodsSelected, and simple goods bump the count
        // both shown and stored (2 becomes 3, reported as 3). Other goods go to onGoodsRemoved.
        holder.setOnClickListener(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goodsItem.isAddFlag()) {
                    if (GoodsUtils.hasMultipleSkus(goodsItem.getGoods())) {
                        listener.onGoodsSelected(goodsItem.getGoods());
                    } else if (GoodsUtils.isSimpleGoods(goodsItem.getGoods())) {
                        holder.setText(countID, goodsItem.getCount() + 1 + "");
                        holder.setVisible(countID, true);
                        goodsItem.setCount(goodsItem.getCount() + 1);
                        listener.onGoodsAdded(goodsItem.getGoods(), goodsItem.getCount(), true);
                    } else {
                        listener.onGoodsRemoved(goodsItem.getGoods());
                    }
                }
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The data must hold GoodsGroupItem entries, or the cast throws ClassCastException.
        bindGroupItem(helper, (GoodsGroupItem) item);
    }

    /**
     * True at row 0 and wherever the first goods' category differs from the previous row's; a
     * missing row or group list gives false. With categories [5, 5, 7], rows 0 and 2 are starts
     * and row 1 is not.
     */
    public boolean isCategoryStart(int position) {
        if (position == 0) {
            return true;
        } else if (getItem(position) == null || ((GoodsGroupItem) getItem(position)).getGroupItems() == null ||
                getItem(position - 1) == null || ((GoodsGroupItem) getItem(position - 1)).getGroupItems() == null) {
            return false;
        } else if (((GoodsGroupItem) getItem(position)).getGroupItems().get(0).getGoods().getCategoryId().longValue() !=
                ((GoodsGroupItem) getItem(position - 1)).getGroupItems().get(0).getGoods().getCategoryId().longValue()) {
            return true;
        } else {
            return false;
        }
    }

    public interface GoodsOperateListener {
        void onGoodsSelected(Goods goods);

        void onGoodsAdded(Goods goods, int count, boolean added);

        void onGoodsRemoved(Goods goods);
    }
}
