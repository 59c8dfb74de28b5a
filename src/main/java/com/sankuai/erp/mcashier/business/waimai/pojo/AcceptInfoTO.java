/*
 * Holds the result of accepting a takeaway order: the order id plus a nested status that carries a
 * numeric code and a message.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 外卖接单返回参数
 */
public class AcceptInfoTO {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderId;
    public Status status;

    public static class Status {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String msg;
    }
}
