/*
 * Holds the data for one payment request: the trade number, the order and its version, the amount
 * due, the chosen pay type, the order type and a request time. Every field is public and has no
 * setter or check. The class is Serializable, so the whole bean can be stored or passed as one
 * object.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import java.io.Serializable;

public class PayBean implements Serializable {

    /**
     * The key string is simply the constant's own name.
     */
    public static final String EXTRA_PAY_BEAN = "EXTRA_PAY_BEAN";

    /**
     * 商户流水号
     */
    public String tradeNo;

    /**
     * 订单Id
     */
    public long orderId;

    /**
     * Defaults to 0 when not assigned, while RefundParams starts its order version at -1.
     */
    public int orderVersion;

    /**
     * 需支付金额
     */
    public long needPayAmount;

    public String payCode;

    /**
     * McashierPayTypeGroup is a reference field, so it is null until it is set.
     */
    public McashierPayTypeGroup payType;

    public OrderType orderType;

    /**
     * true代表不展示获取流水号弹框
     */
    public boolean notShowFetchTradeNoDialog;

    /**
     * A primitive long, so it reads 0 until something records the send time.
     */
    public long sendPayRequestTime;
}
