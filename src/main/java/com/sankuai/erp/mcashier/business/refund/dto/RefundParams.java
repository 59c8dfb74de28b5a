/*
 * Serializable holder of refund inputs that goes with the key EXTRA_REFUND_PARAMS. orderId,
 * payMethod and orderVersion start at -1, while batchNo and tradeNo start as null and refundAmount
 * and merchantType start at 0.
 */
package com.sankuai.erp.mcashier.business.refund.dto;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RefundParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 退款参数的传递键
     */
    public static final String EXTRA_REFUND_PARAMS = "refund_params";

    /**
     * 订单id
     */
    public long orderId = -1;

    /**
     * 支付方式
     */
    public int payMethod = -1;

    /**
     * 退款流水号
     */
    public String batchNo;

    /**
     * 第三方退款交易号
     */
    public String tradeNo;

    /**
     * 退款金额
     */
    public long refundAmount;


    /**
     * 订单版本号
     */
    public int orderVersion = -1;

    /**
     * 商家类型
     */
    public int merchantType;
}
