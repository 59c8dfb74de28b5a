/*
 * Describes how a goods item is bound to waimai data, as a three-level bean tree. The request
 * holds a flag, a mapping type and one WaimaiInfoBean. That bean holds a category name, a status
 * and a list of WaimaiSkuListBean, and each sku bean holds specs text plus int price and packing
 * box figures. Callers fill the tree through setters, from the top down or by attaching finished
 * inner beans. Nothing here checks that hasWaimai agrees with whether waimaiInfo is set.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GoodsBindWaiMaiReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to false. Its getter is named isHasWaimai, so JavaBeans-style tools see the
     * property as hasWaimai.
     */
    private boolean hasWaimai;
    /**
     * Int with no range check; it is 0 until setMappingType is called.
     */
    private int mappingType;
    /**
     * Null until set. Since nothing ties it to hasWaimai, a request can say true with no info
     * attached, or false with info present.
     */
    private WaimaiInfoBean waimaiInfo;

    public GoodsBindWaiMaiReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c64f826ba78597589e9d011eb6a1f91e",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c64f826ba78597589e9d011eb6a1f91e", new Class[0], void.class);
            return;
        }
    }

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

    public WaimaiInfoBean getWaimaiInfo() {
        return waimaiInfo;
    }

    public void setWaimaiInfo(WaimaiInfoBean waimaiInfo) {
        this.waimaiInfo = waimaiInfo;
    }

    /**
     * Static nested class, so it can be built without an outer request and attached later with
     * setWaimaiInfo.
     */
    public static class WaimaiInfoBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String waimaiCateName;
        private int waimaiStatus;
        /**
         * Stored exactly as passed to setWaimaiSkuList, with no copy, and null until then.
         */
        private List<WaimaiSkuListBean> waimaiSkuList;

        public WaimaiInfoBean() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "c3fd7076277677b2f1b6c61a8b02060f", 6917529027641081856L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "c3fd7076277677b2f1b6c61a8b02060f", new Class[0], void.class);
                return;
            }
        }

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

        public List<WaimaiSkuListBean> getWaimaiSkuList() {
            return waimaiSkuList;
        }

        public void setWaimaiSkuList(List<WaimaiSkuListBean> waimaiSkuList) {
            this.waimaiSkuList = waimaiSkuList;
        }

        /**
         * One sku entry. Being static and nested twice, it is referred to from outside as
         * GoodsBindWaiMaiReq.WaimaiInfoBean.WaimaiSkuListBean.
         */
        public static class WaimaiSkuListBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String specs;
            /**
             * Price and packing box number and price are ints with no unit or range check here,
             * and all default to 0.
             */
            private int price;
            private int packingboxNum;
            private int packingboxPrice;

            /**
             * Unlike the other constructors in this tree, this one has no return after dispatch.
             * The body is empty, so the effect is the same.
             */
            public WaimaiSkuListBean() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        "61d312159379cf35a569efcd330371e6", 6917529027641081856L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "61d312159379cf35a569efcd330371e6", new Class[0], void.class);
                }
            }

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
}
