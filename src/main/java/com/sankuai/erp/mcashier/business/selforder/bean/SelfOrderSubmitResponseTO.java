package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderTableRetItem;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;

import java.util.List;

/**
 * The constructor, setCreateTime, setOrderId and toString check PatchProxy first through the
 * shared changeQuickRedirect hook. When a replacement is registered, the call is dispatched to it
 * and the method's own body does not run. Every other accessor reads or writes its field directly.
 */
public class SelfOrderSubmitResponseTO {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int businessType;
    private String confirmInfo;
    private long createTime;
    private List<OrderGoodsRetData> items;
    /**
     * localId is a String kept next to the numeric orderId and the String orderNo; none of the
     * three is derived from another here.
     */
    private String localId;
    private long orderId;
    private String orderNo;
    /**
     * Defaults to 0 until set; nothing here increments or compares it.
     */
    private int orderVersion;
    private int status;
    /**
     * success and status are separate fields; setSuccess does not touch status, so a reader has to
     * check each on its own.
     */
    private boolean success;
    private List<OrderTableRetItem> tables;

    public SelfOrderSubmitResponseTO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e92636d07c9fdb17342cb729993b749", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e92636d07c9fdb17342cb729993b749", new Class[0], Void.TYPE);
        }
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getConfirmInfo() {
        return this.confirmInfo;
    }

    public void setConfirmInfo(String confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * The long is boxed into an Object[] for PatchProxy. When a patch handles the call, the early
     * return leaves createTime at its previous value.
     */
    public void setCreateTime(long createTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "dfeeae188ba9f057255975a02371dc04", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "dfeeae188ba9f057255975a02371dc04", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.createTime = createTime;
    }

    public String getLocalId() {
        return this.localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getOrderId() {
        return this.orderId;
    }

    /**
     * As in setCreateTime, a patched call returns before the assignment, so orderId keeps whatever
     * value it had.
     */
    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "51285a50f14c8793e4439892a9becbeb", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "51285a50f14c8793e4439892a9becbeb", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderVersion() {
        return this.orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<OrderTableRetItem> getTables() {
        return this.tables;
    }

    public void setTables(List<OrderTableRetItem> tables) {
        this.tables = tables;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in later getItems calls
     * and in toString.
     */
    public List<OrderGoodsRetData> getItems() {
        return this.items;
    }

    /**
     * Keeps the caller's list reference rather than a copy; passing null leaves items null.
     */
    public void setItems(List<OrderGoodsRetData> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // A patched toString returns the patch's result cast to String, and the GsonUtils call
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "096dbcd51669e0320c4e9c62257335fb", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "096dbcd51669e0320c4e9c62257335fb", new Class[0], String.class);
        }
        // The text is built by GsonUtils.toJson3 from this object at call time, so it reflects the
        // current field values and lists.
        return GsonUtils.toJson3(this);
    }
}
