/*
 * Request body for both TokenApi calls, carrying the push token and the device id.
 */
package com.sankuai.erp.mcashier.business.push.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class TokenBindBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;
    public String deviceID;
}
