package com.sankuai.erp.mcashier.commonmodule.business.data.order;

/**
 * 订单业务错误码， mcashier-commons-module 该层的业务码统一定义在此类中
 */
public final class OrderBizCode {
    //订单号由于某些原因被消费，重复结账导致
    public static final int ORDER_REPAY_ERROR = 45107;

    //订单已退款异常
    public static final int ORDER_HAS_REFUND_ERROR = 45108;

    //与服务端订单实际状态不一致（已取消，已结账）
    public static final int ORDER_VERSION_ERROR = 45008;

    //抹分后收银方式对应金额有误，需要重新处理金额数据，重新计算抹分金额，更新上次选择抹分选项
    public static final int ORDER_ODDMENT_ERROR = 41400;

    //抹零金额为负，重新生成订单
    public static final int ORDER_ODDMENT_PRICE_ERROR = 41003;
}
