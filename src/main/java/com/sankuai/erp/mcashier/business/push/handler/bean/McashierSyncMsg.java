/*
 * Sync push payload: body.module names the sync task to run, and extraObj is kept as a raw string
 * that the sync handler does not read.
 */
package com.sankuai.erp.mcashier.business.push.handler.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class McashierSyncMsg extends BaseMcashierMsg {

    public static ChangeQuickRedirect changeQuickRedirect;
    public MsgBody body;

    public class MsgBody {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String module;
        public String extraObj;

    }
}
