/*
 * Describes an order at checkout: its tables, its goods as OrderGoodsRetData lines, the applied
 * DiscountDto promotions, totals, reductions and oddment fields, plus an oddment type. Its table
 * type differs from the create-order one: tableId is an int and tableNo is a String, so copying
 * values between the two needs conversion.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;

import java.io.Serializable;
import java.util.List;

public class PostOrderCheckoutDto implements Serializable {
    public long orderId;
    public List<OrderCheckoutTable> tables;
    public List<OrderGoodsRetData> items;
    public List<DiscountDto> promotions;
    public long amount;
    public long itemReduce; // 商户活动优惠
    public long campaignReduce; // 营销活动优惠
    public int oddment; // 抹零
    public int autoOddment; // 抹零
    public int changeOddment; // 实收=应收+抹零(+，-)
    public String localId;
    public long orderVersion;
    public String comment;
    public int oddmentType;     //收款 抹零类型


    public static class OrderCheckoutTable implements Serializable {
        public int tableId;
        public String name;
        public String tableNo;
    }
}
