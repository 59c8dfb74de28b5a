/*
 * Push payload that WmOrderPushHandler parses from message JSON with Gson; all fields are boxed,
 * so keys missing from the JSON stay null.
 */
package com.sankuai.erp.mcashier.business.waimai.push;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class WmOrderPush implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 推送类型，见 WmPushTypeEnum
     */
    public Integer type;
    /**
     * 订单id
     */
    public Long orderId;
    /**
     * 业务状态码
     */
    public Integer code;
    /**
     * 推送的信息
     */
    public String message;
    /**
     * 来源
     */
    public Integer source;
}
