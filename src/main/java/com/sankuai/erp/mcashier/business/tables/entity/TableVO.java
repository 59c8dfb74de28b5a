/*
 * Holds one table's layout and current order state in private fields with accessors, and Gson maps
 * the JSON key localOrderId onto localId. getStatus does not return the stored status as it is: it
 * folds status and orderStatus into one of four constants. compareTo orders tables by seat count
 * and then by table id.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TableVO implements Serializable, Comparable<TableVO> {
    /**
     * These four constants are what getStatus returns; the raw status field has its own codes, and
     * only 1 and 2 are tested.
     */
    public static final int STATUS_FREE = 1;
    public static final int STATUS_TO_ORDER = 2;
    public static final int STATUS_TO_PAY = 3;
    public static final int STATUS_ERROR = 4;

    private int status;
    private int tableId; //餐桌id
    private int virtualNum; // 虚拟分组id
    private int no; //序号
    private String name; //名称
    private int seats; //座位数
    private boolean apart;//是否拼台（拆台）
    private int customerCount;//就餐人数
    private long orderId;//订单id
    /**
     * Gson reads and writes this field under the key localOrderId instead of the field name.
     */
    @SerializedName("localOrderId")
    private String localId;
    private long orderVersion;
    private long orderTime;
    private long orderStatus;
    private int tenantId;
    private int poiId;

    public long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public TableVO() {
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getVirtualNum() {
        return virtualNum;
    }

    public void setVirtualNum(int virtualNum) {
        this.virtualNum = virtualNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public boolean isApart() {
        return apart;
    }

    public void setApart(boolean apart) {
        this.apart = apart;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(long orderVersion) {
        this.orderVersion = orderVersion;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * Status 1 gives STATUS_FREE. Status 2 gives STATUS_TO_ORDER when orderStatus is 100,
     * STATUS_TO_PAY when it is 200, and STATUS_ERROR for any other orderStatus. Any other status,
     * including 0 when it was never set, also gives STATUS_FREE. For example, status 2 with
     * orderStatus 300 returns 4.
     */
    public int getStatus() {
        if (status == 1)
            return STATUS_FREE;
        if (status == 2) {
            if (orderStatus == 100)
                return STATUS_TO_ORDER;
            if (orderStatus == 200)
                return STATUS_TO_PAY;
            return STATUS_ERROR;
        }
        return STATUS_FREE;
    }

    /**
     * Sorts in ascending order by seats and breaks ties by tableId. For example, a 4-seat table
     * with id 9 comes before a 6-seat table with id 2. A null argument throws NullPointerException
     * at the first getter call.
     */
    @Override
    public int compareTo(TableVO another) {
        if (another.getSeats() != this.getSeats()) {
            return this.getSeats() - another.getSeats();
        }
        return this.getTableId() - another.getTableId();
    }
}
