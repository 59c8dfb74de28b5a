/*
 * Describes a whole order as public fields: the tables it occupies, its item lines, a total
 * amount, two reductions, three oddment values, a local id, a version and a comment. OrderTable
 * and OrderItem are static nested classes, and the add-items request reuses OrderItem. All three
 * classes implement Serializable, because Java serialization of an order also has to write each
 * table and item it reaches.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import java.io.Serializable;
import java.util.List;

public class PostCreateOrderDto implements Serializable {
    public long orderId;
    public List<OrderTable> tables;
    public List<OrderItem> items;
    public long amount;
    public long itemReduce; // 商品总优惠，商户活动优惠
    public long campaignReduce; // 营销活动优惠
    public int oddment;
    public int autoOddment; // 抹零
    public int changeOddment; // 实收=应收+抹零(+，-)
    public String localId;
    public long orderVersion;
    public String comment;

    public static class OrderTable implements Serializable {
        public long tableId;
        public int tableNo;
    }

    public static class OrderItem implements Serializable {
        public String serialNo;
        public long spuId;
        public String spuName;
        public String spuCount;
        public long skuId;
        public String skuNo;
        public String name;
        public long price;
        public int temp;
        public String specs;
        public String attrs;
        public String comment;
        public String unit;
        public float count;
        public int isCombo;
        public String parentType;
        public String parentSerialNo;
        public int status;
        public int type;
    }
}
