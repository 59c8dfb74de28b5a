/*
 * Aggregates one takeaway order: its OrderBaseTO header, the dish, payment and campaign lists, the
 * invoice, the extension, and optional refund and cancel records. Each part is a public reference
 * that stays null unless set.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单信息
 */
public class WmOrderV1TO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OrderBaseTO order;
    public List<OrderDishTO> dishes;
    public List<OrderPayTO> pays;
    public OrderInvoiceTO invoice;
    public WmOrderExtendTO extendInfo;
    public List<OrderCampaignV1TO> campaigns;
    //wmOrder
    public WmOrderRefundTO refundInfo;
    public WmOrderCancelTO cancelInfo;
}
