/*
 * Request body pairing a poiId string with one WmDispatchOrder, which holds an order id, a
 * shipping fee and a tip amount. Build the WmDispatchOrder first, then pass it with the poiId to
 * the ZbOrdersReqBean constructor. Each constructor and WmDispatchOrder.setOrderId check the
 * PatchProxy hook; if a patch exists, they hand the call to it and return without assigning
 * fields.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo.req;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZbOrdersReqBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * poiId is a String here, whereas BindingInfoTO and OrderBaseTO hold poiId as int, so a
     * numeric id must be turned into text before construction.
     */
    private String poiId;
    private WmDispatchOrder wmDispatchOrder;

    public ZbOrdersReqBean(String poiId, WmDispatchOrder wmDispatchOrder) {
        if (PatchProxy.isSupport(new Object[]{poiId, wmDispatchOrder}, this, changeQuickRedirect, false, "e942ee50f8b16a718d069f1c0bb6ab48", 6917529027641081856L, new Class[]{String.class, WmDispatchOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiId, wmDispatchOrder}, this, changeQuickRedirect, false, "e942ee50f8b16a718d069f1c0bb6ab48", new Class[]{String.class, WmDispatchOrder.class}, Void.TYPE);
            return;
        }
        this.poiId = poiId;
        this.wmDispatchOrder = wmDispatchOrder;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public WmDispatchOrder getWmDispatchOrder() {
        return this.wmDispatchOrder;
    }

    public void setWmDispatchOrder(WmDispatchOrder wmDispatchOrder) {
        this.wmDispatchOrder = wmDispatchOrder;
    }

    public static class WmDispatchOrder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long orderId;
        private int shippingFee;
        private int tipAmount;

        public WmDispatchOrder(long orderId, int shippingFee, int tipAmount) {
            // Both ints are boxed into Integer and the long into Long to match the Class array
            // passed to the hook. With no patch, the values are stored unchanged: for example,
            // (1001L, 500, 0) gives orderId 1001, shippingFee 500 and tipAmount 0.
            if (PatchProxy.isSupport(new Object[]{new Long(orderId), new Integer(shippingFee), new Integer(tipAmount)}, this, changeQuickRedirect, false, "85729136943f6a687fb08d096648390b", 6917529027641081856L, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(orderId), new Integer(shippingFee), new Integer(tipAmount)}, this, changeQuickRedirect, false, "85729136943f6a687fb08d096648390b", new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            this.orderId = orderId;
            this.shippingFee = shippingFee;
            this.tipAmount = tipAmount;
        }

        public long getOrderId() {
            return this.orderId;
        }

        public void setOrderId(long orderId) {
            if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "e8e625ffa7dc9d9c8328941cd2e12a4b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "e8e625ffa7dc9d9c8328941cd2e12a4b", new Class[]{Long.TYPE}, Void.TYPE);
            } else {
                this.orderId = orderId;
            }
        }

        public int getShippingFee() {
            return this.shippingFee;
        }

        /**
         * The shippingFee and tipAmount setters assign directly without the hook and make no sign
         * or range check, so negative amounts are kept.
         */
        public void setShippingFee(int shippingFee) {
            this.shippingFee = shippingFee;
        }

        public int getTipAmount() {
            return this.tipAmount;
        }

        public void setTipAmount(int tipAmount) {
            this.tipAmount = tipAmount;
        }
    }
}
