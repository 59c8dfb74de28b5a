/*
 * Holds the parameters for one refund request, as public Serializable fields. The order id, pay
 * method and order version start at -1, while the other numeric fields start at 0.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

import java.io.Serializable;

public class RefundParams implements Serializable {

    /** 退款单号 */
    public String refundTradeNo;

    /** 收银侧交易单号 */
    public String tradeNo;

    /**
     * Has no default and is null until assigned.
     */
    public String batchNo;

    /** 订单ID */
    public long orderId = -1;

    /** 退款支付类型 */
    public int payMethod = -1;

    /** 商户类型 */
    public int merchantType;

    /** 需退款金额 */
    public long needRefundAmount;

    /** 退款金额 */
    public long refundAmount;

    /** 退款原因 */
    public String refundReason;

    /** 订单版本号 */
    public int orderVersion = -1;

    /**
     * 发起退款的请求时间
     */
    public long sendRefundRequestTime;

    /**
     * The value "refund_params" differs from the constant's own name.
     */
    public static final String EXTRA_REFUND_PARAMS = "refund_params";

}
