/*
 * Minimal push payload shape that the dispatcher parses first, so that only header.type picks the
 * handler.
 */
package com.sankuai.erp.mcashier.business.push.handler.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseMcashierMsg {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Header header;

    public class Header {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String type;
    }
}
