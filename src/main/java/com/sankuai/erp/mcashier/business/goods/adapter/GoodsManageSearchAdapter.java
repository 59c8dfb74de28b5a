/*
 * Fills each row of a goods search result list with the image, a sales status view, the name and
 * one price line built from the goods' SKUs. convert casts each item to Goods and hands it to
 * bindGoods, which calls bindSkuInfo last. isCategoryStart lets a caller find the rows whose
 * category differs from the row above. Every method first asks PatchProxy whether a replacement is
 * registered; if one is, the call goes there and the method's own body is skipped.
 */
package com.sankuai.erp.mcashier.business.goods.adapter;

import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.widget.recyclerviewadapter.BaseQuickAdapter;
import com.sankuai.erp.widget.recyclerviewadapter.BaseViewHolder;

import java.util.List;

public class GoodsManageSearchAdapter extends BaseQuickAdapter {
    /**
     * Redirect that PatchProxy.isSupport checks at the top of every method; while isSupport
     * returns false, the bodies below run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every item in the data list must be a Goods, since any other type throws
        // ClassCastException on this cast.
        Goods goods = (Goods) o;
        bindGoods(baseViewHolder, goods);
    }

    public GoodsManageSearchAdapter() {
        // The search item layout is used for every row, and no initial data list is passed in.
        super(R.layout.business_goods_manage_search_item, null);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bd9b366570cf412e0a26d867d096805", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bd9b366570cf412e0a26d867d096805", new Class[0], Void.TYPE);
            return;
        }
    }


    // 搜索列表填充
    public void bindGoods(BaseViewHolder holder, Goods goods) {
        if (PatchProxy.isSupport(new Object[]{holder, goods}, this, changeQuickRedirect, false, "72e682988344303516f12e83c7f38881", 4611686018427387904L, new Class[]{BaseViewHolder.class, Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, goods}, this, changeQuickRedirect, false, "72e682988344303516f12e83c7f38881", new Class[]{BaseViewHolder.class, Goods.class}, Void.TYPE);
            return;
        }
        GoodsTextFormatter.loadGoodsImage((ImageView) holder.getView(R.id.iv_goods_manage_search_cover), goods.getImgUrl());
        // Whether the sales status view shows depends only on the boolean from
        // GoodsUtils.isStatusTwo for this goods.
        holder.setGone(R.id.tv_goods_manage_search_sales_status, GoodsUtils.isStatusTwo(goods));
        holder.setText(R.id.tv_goods_manage_search_name, goods.getName());
        bindSkuInfo(holder, goods);
    }

    /**
     * 价格的显示
     */
    private void bindSkuInfo(BaseViewHolder holder, Goods goods) {
        if (PatchProxy.isSupport(new Object[]{holder, goods}, this, changeQuickRedirect, false, "83b8c35af962cb0b1938e1a0472cc46f", 4611686018427387904L, new Class[]{BaseViewHolder.class, Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, goods}, this, changeQuickRedirect, false, "83b8c35af962cb0b1938e1a0472cc46f", new Class[]{BaseViewHolder.class, Goods.class}, Void.TYPE);
            return;
        }
        List<GoodsSku> skuList = GoodsTextFormatter.getSkuList(goods);
        // With no SKUs the method returns at once, so the price views keep whatever they already
        // showed.
        if (ListUtils.isListEmpty(skuList)) {
            return;
        }
        GoodsSku firstSku = skuList.get(0);
        // A fresh GoodsSku is filled instead of editing firstSku, so the goods' own SKU data is
        // never changed here; only the first SKU's price is copied.
        GoodsSku goodsSku = new GoodsSku();
        goodsSku.setPrice(firstSku.getPrice());
        // Multi-SKU goods show a price range over the whole list with the default unit string. A
        // single SKU shows its price with the goods' unit set as its spec. Both branches pass
        // false for the second SKU view and the ellipsis view.
        if (GoodsUtils.hasMultipleSkus(goods)) {
            goodsSku.setSpecs(firstSku.getSpecs());
            holder.setText(R.id.tv_goods_manage_search_sku_one, GoodsTextFormatter.formatPriceRange(skuList, ResourceUtils.getString(R.string.business_goods_default_goods_unit)));
            holder.setGone(R.id.tv_goods_manage_search_sku_two, false)
                    .setGone(R.id.tv_goods_manage_search_sku_ellipsis, false);
        } else {
            goodsSku.setSpecs(goods.getUnit());
            holder.setGone(R.id.tv_goods_manage_search_sku_two, false)
                    .setGone(R.id.tv_goods_manage_search_sku_ellipsis, false);
            holder.setText(R.id.tv_goods_manage_search_sku_one, GoodsTextFormatter.formatSkuPrice(goodsSku, goods.getUnit()));
        }
    }

    public boolean isCategoryStart(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "fa50e9b5d187be875a31aa87aef0dcbc", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "fa50e9b5d187be875a31aa87aef0dcbc", new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        if (position == 0) {
            return true;
        }
        // Apart from position 0, a row starts a category only when it and the row above both exist
        // and their category ids, unboxed to long, differ. For example, ids 3, 3, 5 give false at
        // position 1 and true at position 2.
        return getItem(position) != null && getItem(position - 1) != null
                && ((Goods) getItem(position)).getCategoryId().longValue() != ((Goods) getItem(position - 1)).getCategoryId().longValue();
    }
}
