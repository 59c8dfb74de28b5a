/*
 * Binds goods rows for goods management in a draggable adapter, showing the cover, a sales-status
 * label, the name, a price line built from the SKUs and an optional selection checkbox. The flags
 * showSelect, disableOnSale and disableOffSale are set together by setModes and, along with the
 * draggable flag, decide which controls appear and which checkboxes are enabled. setModes redraws
 * every row after changing them.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import android.widget.ImageView;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.dto.GoodsItem;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseItemDraggableAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class GoodsManageGoodsAdapter extends BaseItemDraggableAdapter<GoodsItem, BaseViewHolder> {

    private boolean disableOnSale;
    private boolean disableOffSale;
    private boolean showSelect;

    public GoodsManageGoodsAdapter() {
        super(R.layout.business_goods_manage_goods_item, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsItem item) {
        bindItem(baseViewHolder, item);
    }

    public void bindItem(BaseViewHolder holder, GoodsItem item) {
        Goods goods = item.getGoods();
        GoodsTextFormatter.loadGoodsImage((ImageView) holder.getView(R.id.iv_goods_manage_goods_cover), goods.getImgUrl());

        // The same isStatusTwo check also decides which checkboxes the disable flags switch off.
        holder.setGone(R.id.tv_goods_manage_goods_sales_status, GoodsUtils.isStatusTwo(goods));
        holder.setText(R.id.tv_goods_manage_goods_name, goods.getName());

        bindSku(holder, goods);
        bindSelection(holder, item);


        holder.setGone(R.id.iv_goods_manage_goods_sort, isItemDraggable());
        // The arrow gets a true setGone flag only in the plain browsing state: no selection, no
        // dragging and neither disable flag set.
        if (showSelect || isItemDraggable() || disableOffSale || disableOnSale) {
            holder.setGone(R.id.iv_goods_manage_goods_arrow, false);
        } else {
            holder.setGone(R.id.iv_goods_manage_goods_arrow, true);
        }
    }

    private void bindSku(BaseViewHolder holder, Goods goods) {
        List<GoodsSku> skus = GoodsTextFormatter.getSkuList(goods);
        // With no SKUs the method returns before touching any price view.
        if (ListUtils.isListEmpty(skus)) {
            return;
        }
        GoodsSku goodsSku = skus.get(0);
        // formatSkuPrice receives this new GoodsSku rather than the stored one. It carries the
        // first SKU's price and, for single-SKU goods, the goods unit as its specs.
        GoodsSku minSpecsGoodsSku = new GoodsSku();
        minSpecsGoodsSku.setPrice(goodsSku.getPrice());
        // Multi-SKU goods show a price range over all SKUs with the default unit string, while
        // single-SKU goods show only the first SKU's price. Both branches pass false to setGone
        // for the second SKU line and the ellipsis.
        if (GoodsUtils.hasMultipleSkus(goods)) {
            minSpecsGoodsSku.setSpecs(goodsSku.getSpecs());
            holder.setText(R.id.tv_goods_manage_goods_sku_one, GoodsTextFormatter.formatPriceRange(skus, ResourceUtils.getString(R.string.business_goods_default_goods_unit, new Object[0])));
            holder.setGone(R.id.tv_goods_manage_goods_sku_two, false)
                    .setGone(R.id.tv_goods_manage_goods_sku_ellipsis, false);
        } else {
            minSpecsGoodsSku.setSpecs(goods.getUnit());
            holder.setGone(R.id.tv_goods_manage_goods_sku_two, false)
                    .setGone(R.id.tv_goods_manage_goods_sku_ellipsis, false);
            holder.setText(R.id.tv_goods_manage_goods_sku_one, GoodsTextFormatter.formatSkuPrice(minSpecsGoodsSku, goods.getUnit()));
        }
    }

    private void bindSelection(BaseViewHolder holder, GoodsItem item) {
        holder.setGone(R.id.ctv_goods_manage_goods_select, showSelect);
        if (showSelect) {
            holder.setBackgroundRes(R.id.ll_goods_manage_goods_root, R.color.common_item_normal);
            holder.addOnClickListener(R.id.ctv_goods_manage_goods_select);
            holder.setChecked(R.id.ctv_goods_manage_goods_select, item.isSelected());
            // disableOnSale disables the checkbox for goods where isStatusTwo is true, and
            // disableOffSale for all the others, so with both set every checkbox is disabled. The
            // checked state still mirrors item.isSelected().
            if (disableOnSale && GoodsUtils.isStatusTwo(item.getGoods())) {
                holder.getView(R.id.ctv_goods_manage_goods_select).setEnabled(false);
            } else if (disableOffSale && !GoodsUtils.isStatusTwo(item.getGoods())) {
                holder.getView(R.id.ctv_goods_manage_goods_select).setEnabled(false);
            } else {
                holder.getView(R.id.ctv_goods_manage_goods_select).setEnabled(true);
            }
        } else {
            holder.setBackgroundRes(R.id.ll_goods_manage_goods_root, R.drawable.common_selector_item);
        }
    }

    /**
     * The arguments come in the order showSelect, disableOffSale, disableOnSale, which differs
     * from the field order. One full redraw follows.
     */
    public void setModes(boolean showSelect, boolean disableOffSale, boolean disableOnSale) {
        this.showSelect = showSelect;
        this.disableOffSale = disableOffSale;
        this.disableOnSale = disableOnSale;
        notifyChanged();
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    /**
     * Returns the index of the first row whose goods id equals id. Both -1 and an id that is not
     * found return 0, so a miss gives the same result as the first row.
     */
    public int positionOfGoods(long id) {
        if (id == -1) {
            return 0;
        }

        int size = getData().size();
        for (int i = 0; i < size; i++) {
            if (getItem(i) != null && getItem(i).getGoods() != null
                    && getItem(i).getGoods().getId() == id) {
                return i;
            }
        }

        return 0;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
