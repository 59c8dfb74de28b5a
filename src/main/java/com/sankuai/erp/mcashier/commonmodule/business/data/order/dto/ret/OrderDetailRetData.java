/*
 * Holds one order's full detail: ids and version, business type and source, status, creator, time,
 * comment, goods, bill, payment, refund, cancel, promotions, tables and pickup number. Most
 * members are plain accessors. getTypeDes builds a one-line type label from source, businessType,
 * tables, customerCount and pickupNo. isVirtualOrder classifies the order by businessType alone.
 * Both read only fields set through the setters, so set those fields before calling them.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;

import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCancelRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderRefundRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderRetPromotionData;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：订单详情数据
 */
public class OrderDetailRetData implements Serializable {

    private long orderId; //订单Id
    private int orderVersion; //订单内容版本，用于对待结账订单存在价格的调整
    /**
     * Compared against OrderBusinessTypeEnum values in getTypeDes and isVirtualOrder.
     */
    private int businessType; //业务类型
    /**
     * Used as the label prefix in getTypeDes unless the order is self-help.
     */
    private String businessTypeName; //业务类型名称
    /**
     * Compared only against the self-help source in getTypeDes; any other value falls back to
     * businessTypeName.
     */
    private int source;  //订单来源

    private int status; //订单状态
    private String statusName; //订单状态名称
    private int creatorId; //创建人id
    private String orderTime;
    private String comment; //备注
    private List<OrderGoodsRetData> items;  //菜品列表
    /**
     * Bill part of the detail; it is null until setBill runs.
     */
    private OrderBillRetData bill; // 账单信息
    private OrderPayInfoRetData payment;    //支付信息
    private OrderRefundRetData refund; //退款信息
    private OrderCancelRetData cancel; //取消信息
    private List<OrderRetPromotionData> promotions; //优惠信息
    /**
     * Only shown in getTypeDes for table orders.
     */
    private int customerCount; //就餐人数
    private String creator;    //点餐员
    /**
     * getTypeDes reads only the first entry; later tables do not appear in the label.
     */
    private List<OrderTableRetItem> tables;  //关联的桌台信息
    private String printNo;    //打印流水号
    private String localId;   //本地化订单id
    /**
     * Used in getTypeDes only for snack orders, and only when it is non-empty.
     */
    private String pickupNo; // 取餐号码，”#”号风格

    /**
     * Fields start at 0 or null until the setters fill them.
     */
    public OrderDetailRetData() {
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPickupNo() {
        return pickupNo;
    }

    public void setPickupNo(String pickupNo) {
        this.pickupNo = pickupNo;
    }

    public List<OrderTableRetItem> getTables() {
        return tables;
    }

    public void setTables(List<OrderTableRetItem> tables) {
        this.tables = tables;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(final long orderId) {
        this.orderId = orderId;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(final int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public OrderBillRetData getBill() {
        return bill;
    }

    public void setBill(OrderBillRetData bill) {
        this.bill = bill;
    }

    public OrderPayInfoRetData getPayment() {
        return payment;
    }

    public void setPayment(OrderPayInfoRetData payment) {
        this.payment = payment;
    }

    public OrderRefundRetData getRefund() {
        return refund;
    }

    public void setRefund(OrderRefundRetData refund) {
        this.refund = refund;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public OrderCancelRetData getCancel() {
        return cancel;
    }

    public void setCancel(OrderCancelRetData cancel) {
        this.cancel = cancel;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public List<OrderGoodsRetData> getItems() {
        return items;
    }

    public void setItems(List<OrderGoodsRetData> items) {
        this.items = items;
    }

    public List<OrderRetPromotionData> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<OrderRetPromotionData> promotions) {
        this.promotions = promotions;
    }

    public String getPrintNo() {
        return printNo;
    }

    public void setPrintNo(String printNo) {
        this.printNo = printNo;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getTypeDes() {
        // The prefix is chosen first, then at most one suffix is appended.
        StringBuilder builder = new StringBuilder();
        // A self-help source always gives the fixed scan-to-order text, whatever businessTypeName
        // holds; if businessTypeName is null for another source, StringBuilder appends the text
        // "null".
        builder.append(source == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue() ? "扫码点餐" : businessTypeName);
        // Example: a TABLE order with first table number 5 and customerCount 4 gives the prefix
        // followed by "(桌号5, 人数4)"; a null or empty table list gives the prefix alone.
        if (OrderBusinessTypeEnum.TABLE.getValue() == businessType && tables != null && !tables.isEmpty()) {
            builder.append("(桌号" + tables.get(0).getNo() + ", 人数" + customerCount + ")");
        } else if (OrderBusinessTypeEnum.SNACK.getValue() == businessType && !TextUtils.isEmpty(pickupNo)) {
            // Example: a SNACK order with pickupNo "#12" gives the prefix followed by "(取餐号#12)";
            // an empty or null pickupNo adds nothing.
            builder.append("(取餐号" + pickupNo + ")");
        }
        return builder.toString();
    }


    /**
     * 判断是否虚拟订单
     */
    public boolean isVirtualOrder() {
        // True only for the BARCODE_TABLE and GROUP_PURCHASE business types; every other
        // businessType, including the default 0 when nothing is set, gives false unless one of
        // those two enums has value 0.
        return businessType == OrderBusinessTypeEnum.BARCODE_TABLE.getValue() ||
                businessType == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue();
    }
}
