/*
 * Notify push payload: body.sound picks the audio and the notification channel, body.url goes into
 * the tap intent, and body.extraObj drives receipt printing.
 */
package com.sankuai.erp.mcashier.business.push.handler.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class McashierNotifyMsg extends BaseMcashierMsg {

    public static ChangeQuickRedirect changeQuickRedirect;
    public MsgBody body;

    public class MsgBody {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String sound;
        public String event;
        public PayMessageExtra extraObj;
        public String url;

    }
}
