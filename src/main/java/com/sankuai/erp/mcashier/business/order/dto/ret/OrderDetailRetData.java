/*
 * Holds one order's full detail as a serializable bean. It carries the order's ids, version,
 * status, source, business type, time and creator, the nested bill, cancel, refund and payment
 * objects, and the lists of goods, promotions and tables. Most getters and setters store and
 * return references unchanged. Only getTypeDes and isVirtualOrder compute anything, and both read
 * businessType; getTypeDes also reads source, tables, customerCount and pickupNo. The constructor,
 * setOrderId and these two methods first ask PatchProxy whether a replacement is registered and,
 * if so, return its result instead of running their own body.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderTableRetItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;

import java.io.Serializable;
import java.util.List;

public class OrderDetailRetData implements Serializable {
    /**
     * Static and shared by every instance, it is passed to each PatchProxy check in this class; no
     * code here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private OrderBillRetData bill;
    // 订单业务类型
    private int businessType;
    /**
     * Used as the label text in getTypeDes, except when source is the self-help value.
     */
    private String businessTypeName;
    private OrderCancelRetData cancel;
    private String comment;
    // 创建人
    private String creator;
    // 创建人ID
    private int creatorId;
    // 用餐人数
    private int customerCount;
    private List<OrderGoodsRetData> items;
    private String localId;
    private long orderId;
    // 下单时间
    private String orderTime;
    // 订单版本号
    private int orderVersion;
    private OrderPayInfoRetData payment;
    /**
     * Shown by getTypeDes only for SNACK orders, and only when it is neither null nor empty.
     */
    private String pickupNo;
    private String printNo;
    private List<OrderRetPromotionData> promotions;
    private OrderRefundRetData refund;
    // 订单来源
    private int source;
    // 订单状态
    private int status;
    private String statusName;
    // 桌台，第一个用于显示桌号
    private List<OrderTableRetItem> tables;

    public OrderBillRetData getBill() {
        return bill;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public OrderCancelRetData getCancel() {
        return cancel;
    }

    public String getComment() {
        return comment;
    }

    public String getCreator() {
        return creator;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public List<OrderGoodsRetData> getItems() {
        return items;
    }

    public String getLocalId() {
        return localId;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public OrderPayInfoRetData getPayment() {
        return payment;
    }

    public String getPickupNo() {
        return pickupNo;
    }

    public String getPrintNo() {
        return printNo;
    }

    public List<OrderRetPromotionData> getPromotions() {
        return promotions;
    }

    public OrderRefundRetData getRefund() {
        return refund;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public List<OrderTableRetItem> getTables() {
        return tables;
    }

    /**
     * Builds the label shown for the order: a base name plus at most one bracketed suffix. For
     * example, a TABLE order with businessTypeName N, first table number A3 and customerCount 4
     * gives N(桌号A3, 人数4).
     */
    public String getTypeDes() {
           // When PatchProxy reports a replacement for this method, its String result is returned
           // and the body below is skipped.
           if(PatchProxy.isSupport(new Object[0],this,OrderDetailRetData.changeQuickRedirect,false,"3ad97a99d950403ab004b76aaf2f6bb2",4611686018427387904L,new Class[0],String.class)){
               return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3ad97a99d950403ab004b76aaf2f6bb2",new Class[0],String.class);
           }
        StringBuilder sb = new StringBuilder();
        // A self-help source replaces businessTypeName with the fixed text, whatever the business
        // type is.
        sb.append(source == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue() ? "扫码点餐" : businessTypeName);
        // Only the first table's number is shown. A TABLE order whose tables list is null or empty
        // gets no suffix. The else-if keeps the two suffixes exclusive.
        if (OrderBusinessTypeEnum.TABLE.getValue() == businessType && tables != null && !tables.isEmpty()) {
            sb.append("(桌号" + tables.get(0).getNo() + ", 人数" + customerCount + ")");
        } else if (OrderBusinessTypeEnum.SNACK.getValue() == businessType && !TextUtils.isEmpty(pickupNo)) {
            sb.append("(取餐号" + pickupNo + ")");
        }
        return sb.toString();
    }

    /**
     * 条码桌台订单和团购订单是虚拟订单
     *
     * @return true - 虚拟订单
     */
    public boolean isVirtualOrder() {
        // Returns true only when businessType equals BARCODE_TABLE or GROUP_PURCHASE. Every other
        // value, including the default 0 when the field was never set, gives false unless a patch
        // replaces the result.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1475d3a1dcb304ae8c8aa3706e2097b0", 4611686018427387904L, new Class[0], Boolean.TYPE)

                ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1475d3a1dcb304ae8c8aa3706e2097b0", new Class[0], Boolean.TYPE)).booleanValue()

                : this.businessType == OrderBusinessTypeEnum.BARCODE_TABLE.getValue() || this.businessType == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue();

    }

    /**
     * Its body is only the patch check, so every field keeps its Java default (0 or null) until a
     * setter or deserialization fills it.
     */
    public OrderDetailRetData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "878aa803a77e9560921512fb8406bc35", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "878aa803a77e9560921512fb8406bc35", new Class[0], Void.TYPE);
                return;
            }
    }

    public void setBill(OrderBillRetData bill) {
        this.bill = bill;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public void setCancel(OrderCancelRetData cancel) {
        this.cancel = cancel;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public void setItems(List<OrderGoodsRetData> items) {
        this.items = items;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * The long is boxed into a Long for PatchProxy's argument array. If a patch takes the call,
     * the method returns before the field is written, so orderId is changed only by the patch.
     */
    public void setOrderId(long orderId) {
            if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, OrderDetailRetData.changeQuickRedirect, false, "f075c4c1b3ae46dc79021d95e50b1190", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "f075c4c1b3ae46dc79021d95e50b1190", new Class[]{long.class}, void.class);
                return;
            }
        this.orderId = orderId;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public void setPayment(OrderPayInfoRetData payment) {
        this.payment = payment;
    }

    public void setPickupNo(String pickupNo) {
        this.pickupNo = pickupNo;
    }

    public void setPrintNo(String printNo) {
        this.printNo = printNo;
    }

    public void setPromotions(List<OrderRetPromotionData> promotions) {
        this.promotions = promotions;
    }

    public void setRefund(OrderRefundRetData refund) {
        this.refund = refund;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Stores the list reference as given, without copying it. getTypeDes reads element 0 of this
     * list, so later changes to the list show up in the label.
     */
    public void setTables(List<OrderTableRetItem> tables) {
        this.tables = tables;
    }
}
