package com.sankuai.erp.mcashier.commonmodule.service.utils;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;

import java.util.List;

/**
 * Kind and state checks on a goods item, shared by the sale and management screens.
 * Sale status: 1 on sale, 2 off sale.
 */
public final class GoodsUtils {

    public static final int STATUS_ON_SALE = 1;
    public static final int STATUS_OFF_SALE = 2;

    private GoodsUtils() {
    }

    /** Sold by weight. */
    public static boolean isWeighable(Goods goods) {
        return goods != null && goods.getCanWeigh();
    }

    /** More than one SKU (spec) to choose from. */
    public static boolean hasMultipleSkus(Goods goods) {
        if (goods == null) {
            return false;
        }
        List<GoodsSku> skus = goods.getItemSkuList();
        return skus != null && skus.size() > 1;
    }

    /** Has attributes (tags) to choose from. */
    public static boolean hasAttrs(Goods goods) {
        return goods != null && goods.getItemAttrList() != null && !goods.getItemAttrList().isEmpty();
    }

    /**
     * Added to the cart with one tap: not weighed, one SKU and no attributes; anything else needs
     * the choose dialog.
     */
    public static boolean isSimpleGoods(Goods goods) {
        return goods != null && !isWeighable(goods) && !hasMultipleSkus(goods) && !hasAttrs(goods);
    }

    /** Status 1: on sale. */
    public static boolean isStatusOne(Goods goods) {
        return goods != null && goods.getStatus() == STATUS_ON_SALE;
    }

    /** Status 2: off sale. */
    public static boolean isStatusTwo(Goods goods) {
        return goods != null && goods.getStatus() == STATUS_OFF_SALE;
    }

    /** No goods, or goods without any SKU (nothing to sell or price). */
    public static boolean isGoodsNullOrEmpty(Goods goods) {
        return goods == null || goods.getItemSkuList() == null || goods.getItemSkuList().isEmpty();
    }

    /** The SKU with the lowest price; null when there is none. */
    public static GoodsSku getCheapestSku(Goods goods) {
        if (goods == null || goods.getItemSkuList() == null) {
            return null;
        }
        GoodsSku cheapest = null;
        for (GoodsSku sku : goods.getItemSkuList()) {
            if (sku != null && (cheapest == null || sku.getPrice() < cheapest.getPrice())) {
                cheapest = sku;
            }
        }
        return cheapest;
    }

    /** A price in fen above 0 and at most GoodsSku.MAX_PRICE, the bound the edit screens use. */
    public static boolean isValidPrice(long priceFen) {
        return priceFen > 0 && priceFen <= GoodsSku.MAX_PRICE;
    }

    /**
     * A name holding characters that are neither letters, digits, spaces nor ordinary punctuation
     * (emoji and other symbols, control characters).
     */
    public static boolean containsSpecialChar(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); ) {
            int cp = name.codePointAt(i);
            if (!Character.isLetterOrDigit(cp) && !Character.isSpaceChar(cp) && !isPunctuation(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isPunctuation(int cp) {
        switch (Character.getType(cp)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
