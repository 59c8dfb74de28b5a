/*
 * Turns goods, SKU and attribute data into display strings for the goods screens, and loads goods
 * images. Every method is static and keeps no state except patchRedirect. Each method first asks
 * PatchProxy whether a redirect is installed; if so, it returns the redirected result instead of
 * running its body. The price formatters read SKU prices and pass them through
 * AmountUtils.formatAmount, and the spec and attribute formatters join attribute values.
 * getSkuList falls back to GoodsDbService when a goods object carries no SKUs.
 */
package com.sankuai.erp.mcashier.business.goods.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.goods.service.GoodsDbService;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.GoodsUtils;
import com.sankuai.erp.mcashier.platform.imageloader.MTImageLoader;
import com.sankuai.erp.mcashier.platform.imageloader.MTTransformations;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class GoodsTextFormatter {

    /**
     * Redirect slot read by every PatchProxy check in this class; the static methods pass null as
     * the instance because they have none.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 格式化商品规格区间
     * PriceRange = ¥Price_min~¥Price_max/Unit
     *
     * @param goodsSkuList 规格信息
     * @param goodsUnit    商品单位
     */
    public static String formatPriceRange(List<GoodsSku> goodsSkuList, String goodsUnit) {
        // When PatchProxy reports a redirect for this method, its result replaces the whole body;
        // the same guard opens every method below, including the comparator's.
        if (PatchProxy.isSupport(new Object[]{goodsSkuList, goodsUnit}, null, patchRedirect, true, "765045bbec5e555c60b9f9c7ab1bc4df", 4611686018427387904L, new Class[]{List.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{goodsSkuList, goodsUnit}, null, patchRedirect, true, "765045bbec5e555c60b9f9c7ab1bc4df", new Class[]{List.class, String.class}, String.class);
        }
        // Sorts the caller's list in place by ascending price, so the list stays reordered after
        // the call; for prices 300, 100, 200 the order becomes 100, 200, 300 and the range runs
        // from 100 to 300.
        Collections.sort(goodsSkuList, new Comparator<GoodsSku>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int compare(GoodsSku o1, GoodsSku o2) {
                return compareByPrice(o1, o2);
            }

            public int compareByPrice(GoodsSku o1, GoodsSku o2) {
                if (PatchProxy.isSupport(new Object[]{o1, o2}, this, patchRedirect, false, "09394f79ac0fbba4ea39d9755b500447", 4611686018427387904L, new Class[]{GoodsSku.class, GoodsSku.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, patchRedirect, false, "09394f79ac0fbba4ea39d9755b500447", new Class[]{GoodsSku.class, GoodsSku.class}, Integer.TYPE)).intValue();
                }
                // The price difference is cast to int, and the sort uses only its sign.
                return (int) (o1.getPrice() - o2.getPrice());
            }
        });
        // After the sort, the first and last entries hold the lowest and highest prices; an empty
        // list makes get(0) throw, and a single SKU shows the same price on both sides of the
        // tilde.
        return ResourceUtils.getString(R.string.business_billing_rmb) + AmountUtils.formatAmount(goodsSkuList.get(0).getPrice(), true) +
                "~" +
                ResourceUtils.getString(R.string.business_billing_rmb) + AmountUtils.formatAmount(goodsSkuList.get(goodsSkuList.size() - 1).getPrice(), true) +
                "/" + goodsUnit;
    }

    /**
     * 格式化单个商品单价
     *
     * @param goodsSku  商品SKU
     * @param goodsUnit 商品单位
     */
    public static String formatSkuPrice(GoodsSku goodsSku, String goodsUnit) {
        if (PatchProxy.isSupport(new Object[]{goodsSku, goodsUnit}, null, patchRedirect, true, "9fad1ddd53ef66a1beb362418a19e455", 4611686018427387904L, new Class[]{GoodsSku.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{goodsSku, goodsUnit}, null, patchRedirect, true, "9fad1ddd53ef66a1beb362418a19e455", new Class[]{GoodsSku.class, String.class}, String.class);
        }
        // Uses the same currency resource and amount formatting as formatPriceRange, for one SKU
        // with no range.
        return ResourceUtils.getString(R.string.business_billing_rmb) + AmountUtils.formatAmount(goodsSku.getPrice(), true) +
                "/" + goodsUnit;
    }

    /**
     * 格式化商品单价
     * 称重品: PriceRange=Price/Unit
     * 多规格: PriceRange=Price_min起
     * 单规格: PriceRange=Price
     *
     * @param goods 商品信息
     */
    public static String formatGoodsPrice(Goods goods) {
        if (PatchProxy.isSupport(new Object[]{goods}, null, patchRedirect, true, "7b6f189408ec9084097c1ae675417aa6", 4611686018427387904L, new Class[]{Goods.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{goods}, null, patchRedirect, true, "7b6f189408ec9084097c1ae675417aa6", new Class[]{Goods.class}, String.class);
        }
        // Both parts start empty so the method still returns a string when a branch throws.
        String goodsPriceText = "";
        String goodsUnitText = "";
        // Any exception, such as one from a null or empty SKU list, is printed, and the parts
        // assigned before it are returned, which can be an empty string.
        try {
            //称重品：¥Price/Unit
            if (GoodsUtils.isWeighable(goods)) {
                goodsPriceText = "\u00a5" + AmountUtils.formatAmount(goods.getItemSkuList().get(0).getPrice(), true);
                goodsUnitText = "/" + goods.getUnit();
            } else if (GoodsUtils.hasMultipleSkus(goods)) {
                //多规格：¥Price_min起
                goodsPriceText = "\u00a5" + AmountUtils.formatAmount(GoodsUtils.getCheapestSku(goods).getPrice(), true);
                // Suffix from resources that marks the cheapest SKU's price as a starting price.
                goodsUnitText = ResourceUtils.getString(R.string.business_goods_start);
            } else {
                //单规格：¥Price
                goodsPriceText = "\u00a5" + AmountUtils.formatAmount(goods.getItemSkuList().get(0).getPrice(), true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsPriceText + goodsUnitText;
    }

    /**
     * 将GoodsAttrs Values值合并为string
     *
     * @param goodsAttrs
     */
    public static String formatAttrs(List<GoodsAttr> goodsAttrs) {
        if (PatchProxy.isSupport(new Object[]{goodsAttrs}, null, patchRedirect, true, "867442dd2ab356bccf3afc5174e1a61e", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{goodsAttrs}, null, patchRedirect, true, "867442dd2ab356bccf3afc5174e1a61e", new Class[]{List.class}, String.class);
        }
        // Null or empty input gives an empty string.
        if (goodsAttrs == null || goodsAttrs.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // Builds name:values pairs, with values split by commas and pairs by semicolons; Size with
        // [S, M] followed by Ice with no values gives Size:S,M.
        for (GoodsAttr goodsAttr : goodsAttrs) {
            String values = TextUtils.join(",", goodsAttr.getValues());
            // An attribute whose joined values are empty is skipped entirely, its name included.
            if (TextUtils.isEmpty(values)) {
                continue;
            }
            // The separator goes before every pair except the first, so no semicolon trails.
            if (result.length() != 0) {
                result.append(";");
            }
            result.append(goodsAttr.getName()).append(":").append(values);
        }
        return result.toString();
    }

    /**
     * 格式化商品规格属性
     * Specs = goods.specsInfo + sortedAttrs[0]values[0] + sortedAttrs[0]values[1] + ...
     *
     * @param goods       商品信息
     * @param goodsSku    商品规格
     * @param sortedAttrs 商品属性
     */
    public static String formatSpecs(Goods goods, GoodsSku goodsSku, List<GoodsAttr> sortedAttrs) {
        if (PatchProxy.isSupport(new Object[]{goods, goodsSku, sortedAttrs}, null, patchRedirect, true, "257cb1112ed65fb6c7b2319090493fc8", 4611686018427387904L, new Class[]{Goods.class, GoodsSku.class, List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{goods, goodsSku, sortedAttrs}, null, patchRedirect, true, "257cb1112ed65fb6c7b2319090493fc8", new Class[]{Goods.class, GoodsSku.class, List.class}, String.class);
        }
        StringBuilder strSpecs = new StringBuilder();
        // Weighable goods get the weigh label; otherwise the SKU's specs appear only when a SKU is
        // given and the goods has more than one SKU.
        if (goods.getCanWeigh()) {
            strSpecs.append(ResourceUtils.getString(R.string.business_billing_weigh));
        } else if (goodsSku != null && goods.getItemSkuList() != null && goods.getItemSkuList().size() > 1) {
            String specs = goodsSku.getSpecs();
            strSpecs.append(specs);
        }

        // With no attributes the result is the weigh label, the SKU specs or an empty string.
        if (ListUtils.isListEmpty(sortedAttrs)) {
            return strSpecs.toString();
        }

        // Unlike formatAttrs, only values are written, without attribute names, all split by comma
        // and space; specs Large with attributes [Hot] and [Less sugar, No ice] give Large, Hot,
        // Less sugar, No ice.
        for (GoodsAttr attr : sortedAttrs) {
            String values = TextUtils.join(", ", attr.getValues());
            if (TextUtils.isEmpty(values)) {
                continue;
            }
            if (strSpecs.length() != 0) {
                strSpecs.append(", ");
            }
            strSpecs.append(values);
        }
        return strSpecs.toString();
    }

    /**
     * 创建格式化后的价格
     *
     * @param price 价格
     * @param unit  单位(元/个)
     */
    public static String formatPriceWithUnit(float price, String unit) {
        if (PatchProxy.isSupport(new Object[]{new Float(price), unit}, null, patchRedirect, true, "022b4e232d55579f15fcf47c1e5b8c64", 4611686018427387904L, new Class[]{Float.TYPE, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Float(price), unit}, null, patchRedirect, true, "022b4e232d55579f15fcf47c1e5b8c64", new Class[]{Float.TYPE, String.class}, String.class);
        }
        // String.valueOf gives the float's shortest decimal form, such as 12.5 for 12.5f, but
        // switches to E notation from 10^7 upward, and that form reaches stripTrailingZeros as it
        // is.
        final String formatPrice = AmountUtils.stripTrailingZeros(String.valueOf(price));
        final String priceUnit = unit;
        // The unit is appended directly, with no separator.
        return formatPrice + priceUnit;
    }

    /**
     * 加载商品图片
     *
     * @param imageView
     * @param url
     */
    public static void loadGoodsImage(ImageView imageView, String url) {
        if (PatchProxy.isSupport(new Object[]{imageView, url}, null, patchRedirect, true, "7b59924c9d25032dfa9a184410002d14", 4611686018427387904L, new Class[]{ImageView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageView, url}, null, patchRedirect, true, "7b59924c9d25032dfa9a184410002d14", new Class[]{ImageView.class, String.class}, Void.TYPE);
            return;
        }
        // The same placeholder shows while loading and on failure; the image is center-cropped
        // first and then rounded with the radius from the dimension resource, so the corners are
        // cut on the cropped frame.
        MTImageLoader.with(imageView).load(url).placeholder(R.drawable.business_goods_placeholder_rectangle).error(R.drawable.business_goods_placeholder_rectangle)
                .transform(MTTransformations.centerCrop(), MTTransformations.rounded(ResourceUtils.getResources().getDimensionPixelSize(R.dimen.business_goods_image_round_conner)))
                .into(imageView);
    }

    public static List<GoodsSku> getSkuList(Goods goods) {
        if (PatchProxy.isSupport(new Object[]{goods}, null, patchRedirect, true, "75342a593021f7038f13d492576c6404", 4611686018427387904L, new Class[]{Goods.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{goods}, null, patchRedirect, true, "75342a593021f7038f13d492576c6404", new Class[]{Goods.class}, List.class);
        }
        // Null goods gives null rather than an empty list.
        if (goods == null) {
            return null;
        }

        List<GoodsSku> skuList = goods.getItemSkuList();
        // Falls back to the database only when the goods carries a null or empty SKU list; the
        // queried list is not stored on goods, so every such call queries again.
        if (ListUtils.isListEmpty(skuList)) {
            skuList = GoodsDbService.getInstance().queryGoodsSkus(goods.getId());
        }

        return skuList;
    }

}
