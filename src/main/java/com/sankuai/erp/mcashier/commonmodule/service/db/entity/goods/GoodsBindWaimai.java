package com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods;

import java.io.Serializable;
import java.util.List;

/**
 * Waimai (take-out) binding sent with a goods save as "waimaiModifyInfo": whether the item has a
 * waimai counterpart, the mapping type, and the waimai category, status and SKUs. An empty one
 * (all unset) means no waimai change. Not a table column.
 */
public class GoodsBindWaimai implements Serializable {

    /**
     * A saved binding only stays readable while this id and the field types stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * false, 0 and null are the unset values that together make an empty binding.
     */
    private boolean hasWaimai;
    private int mappingType;
    /**
     * null when there is no waimai category, status or SKU to send.
     */
    private WaimaiInfo waimaiInfo;

    public boolean isHasWaimai() {
        return hasWaimai;
    }

    public void setHasWaimai(boolean hasWaimai) {
        this.hasWaimai = hasWaimai;
    }

    public int getMappingType() {
        return mappingType;
    }

    public void setMappingType(int mappingType) {
        this.mappingType = mappingType;
    }

    public WaimaiInfo getWaimaiInfo() {
        return waimaiInfo;
    }

    public void setWaimaiInfo(WaimaiInfo waimaiInfo) {
        this.waimaiInfo = waimaiInfo;
    }

    /** Waimai-side category, status and SKU list. */
    public static class WaimaiInfo implements Serializable {

        /**
         * Must stay Serializable: Java serialization of the outer binding fails on a field whose
         * type is not, and the same holds for the SKU list and its elements.
         */
        private static final long serialVersionUID = 1L;

        private String waimaiCateName;
        private int waimaiStatus;
        /**
         * null until set; each SKU carries its own price and packing-box numbers.
         */
        private List<WaimaiSku> waimaiSkuList;

        public String getWaimaiCateName() {
            return waimaiCateName;
        }

        public void setWaimaiCateName(String waimaiCateName) {
            this.waimaiCateName = waimaiCateName;
        }

        public int getWaimaiStatus() {
            return waimaiStatus;
        }

        public void setWaimaiStatus(int waimaiStatus) {
            this.waimaiStatus = waimaiStatus;
        }

        public List<WaimaiSku> getWaimaiSkuList() {
            return waimaiSkuList;
        }

        public void setWaimaiSkuList(List<WaimaiSku> waimaiSkuList) {
            this.waimaiSkuList = waimaiSkuList;
        }
    }

    /** One waimai SKU: specs, price, packing-box count and price. */
    public static class WaimaiSku implements Serializable {

        /**
         * Kept Serializable for the same reason as WaimaiInfo; it is reached through
         * waimaiSkuList.
         */
        private static final long serialVersionUID = 1L;

        private String specs;
        /**
         * Price, box count and box price are all 0 when unset, which cannot be told apart from a
         * real 0.
         */
        private int price;
        private int packingboxNum;
        private int packingboxPrice;

        public String getSpecs() {
            return specs;
        }

        public void setSpecs(String specs) {
            this.specs = specs;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPackingboxNum() {
            return packingboxNum;
        }

        public void setPackingboxNum(int packingboxNum) {
            this.packingboxNum = packingboxNum;
        }

        public int getPackingboxPrice() {
            return packingboxPrice;
        }

        public void setPackingboxPrice(int packingboxPrice) {
            this.packingboxPrice = packingboxPrice;
        }
    }
}
