/*
 * Business payload of a push message: businessType and data come from the JSON extra, while title
 * and content come from the outer message.
 */
package com.sankuai.erp.mcashier.business.push.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class PushBusinessMsg {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public String content;
    public int businessType;
    public String data;
}
