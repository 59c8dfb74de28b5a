/*
 * Request body for assigning a delivery to an order. The outer bean wraps one DeliveryForm under
 * the field delivery, and the form carries the order id with the courier's name and phone. Both
 * constructors check PatchProxy first; if a patch is installed, it runs instead and the normal
 * field assignments are skipped. Callers build the form first and pass it to the DeliveryReqBean
 * constructor, after which the setters can change any field.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo.req;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeliveryReqBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DeliveryForm delivery;

    public DeliveryReqBean(DeliveryForm deliveryForm) {
        // If isSupport returns true, accessDispatch replaces the body, so delivery is only set in
        // the else branch. With no patch, new DeliveryReqBean(form) stores the form reference as
        // given.
        if (PatchProxy.isSupport(new Object[]{deliveryForm}, this, changeQuickRedirect, false, "3faf7fae073cc159a3f0446fb8e86097", 6917529027641081856L, new Class[]{DeliveryForm.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{deliveryForm}, this, changeQuickRedirect, false, "3faf7fae073cc159a3f0446fb8e86097", new Class[]{DeliveryForm.class}, Void.TYPE);
        } else {
            this.delivery = deliveryForm;
        }
    }

    public DeliveryForm getDelivery() {
        return this.delivery;
    }

    /**
     * Unlike the constructor, this setter skips the patch hook and always stores the reference,
     * including null.
     */
    public void setDelivery(DeliveryForm deliveryForm) {
        this.delivery = deliveryForm;
    }

    public static class DeliveryForm {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long orderId;
        private String deliveryStaffName;
        private String deliveryStaffPhone;

        public DeliveryForm(String deliveryStaffName, String deliveryStaffPhone, long orderId) {
            // The long orderId is boxed into a Long for the dispatch arguments. The early return
            // skips all three assignments when a patch handles the call.
            if (PatchProxy.isSupport(new Object[]{deliveryStaffName, deliveryStaffPhone, new Long(orderId)}, this, changeQuickRedirect, false, "c3ca82c847ca56c8351c7783f6f4ecd4", 6917529027641081856L, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{deliveryStaffName, deliveryStaffPhone, new Long(orderId)}, this, changeQuickRedirect, false, "c3ca82c847ca56c8351c7783f6f4ecd4", new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
                return;
            }
            this.deliveryStaffName = deliveryStaffName;
            this.deliveryStaffPhone = deliveryStaffPhone;
            this.orderId = orderId;
        }

        public String getDeliveryStaffName() {
            return this.deliveryStaffName;
        }

        public void setDeliveryStaffName(String deliveryStaffName) {
            this.deliveryStaffName = deliveryStaffName;
        }

        public String getDeliveryStaffPhone() {
            return this.deliveryStaffPhone;
        }

        public void setDeliveryStaffPhone(String deliveryStaffPhone) {
            this.deliveryStaffPhone = deliveryStaffPhone;
        }

        public long getOrderId() {
            return this.orderId;
        }

        public void setOrderId(long orderId) {
            // Of the form's setters, only this one consults the patch hook; the name and phone
            // setters assign directly.
            if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "0694dcbc0a2eb31a15f0b04a1b98f89c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "0694dcbc0a2eb31a15f0b04a1b98f89c", new Class[]{Long.TYPE}, Void.TYPE);
            } else {
                this.orderId = orderId;
            }
        }
    }
}
