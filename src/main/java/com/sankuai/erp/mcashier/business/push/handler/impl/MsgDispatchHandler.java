/*
 * Routes a raw push to the handler for its business type. The payload is parsed only far enough to
 * read header.type, and that string is looked up in a fixed map to get a numeric index. The index,
 * as a string, fetches a handler class registered with XPushManager, and a fresh instance of that
 * class receives the unchanged PushBusinessMsg. Messages with no header or an unmapped type are
 * dropped quietly, while a missing handler or a parse failure is logged and reported under
 * "def_push_dispatch".
 */
package com.sankuai.erp.mcashier.business.push.handler.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.constance.McashierMsgType;
import com.sankuai.erp.mcashier.business.push.handler.AbstractPushMessageHandler;
import com.sankuai.erp.mcashier.business.push.handler.bean.BaseMcashierMsg;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.handler.MessageHandler;

import java.util.HashMap;

public class MsgDispatchHandler extends AbstractPushMessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a header type string to the business-type index under which a handler class is
     * registered; filled once in the constructor and only read afterwards.
     */
    private HashMap<String, Integer> messageTypeIndexes;

    public MsgDispatchHandler() {
        // When a hot-fix patch is installed for this constructor, the call goes to it and the map
        // below is not filled here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52f83aa2102a700c47726bb68a1d10d3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52f83aa2102a700c47726bb68a1d10d3", new Class[0], Void.TYPE);
            return;
        }
        messageTypeIndexes = new HashMap<>();
        // Only these two types are dispatched; any other header.type finds no index and the
        // message is ignored.
        messageTypeIndexes.put(McashierMsgType.INSTRUCTIONS_PUSH.getmCashierType(), McashierMsgType.INSTRUCTIONS_PUSH.getmCashierTypeIndex());
        messageTypeIndexes.put(McashierMsgType.MNS_PUSH.getmCashierType(), McashierMsgType.MNS_PUSH.getmCashierTypeIndex());
    }

    @Override
    public void handleBusinessMsg(PushBusinessMsg pushBusinessMsg) {
        if (PatchProxy.isSupport(new Object[]{pushBusinessMsg}, this, changeQuickRedirect, false, "2eb4085a67fb303b92c6791b5b0e0c4b", 4611686018427387904L, new Class[]{PushBusinessMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pushBusinessMsg}, this, changeQuickRedirect, false, "2eb4085a67fb303b92c6791b5b0e0c4b", new Class[]{PushBusinessMsg.class}, Void.TYPE);
            return;
        }
        try {
            // Any exception from parsing, or from reading fields of the parsed result, lands in
            // the outer catch and is reported as a format error.
            BaseMcashierMsg baseMcashierMsg = GsonUtils.fromJson2(pushBusinessMsg.data, BaseMcashierMsg.class);
            if (baseMcashierMsg.header != null) {
                // A null header or an unknown type ends the method with no log and no report.
                Integer num = messageTypeIndexes.get(baseMcashierMsg.header.type);
                if (num != null) {
                    // The registry is keyed by the index as text, so index 3 would be looked up as
                    // "3".
                    Class messageHandler = XPushManager.getInstance().getMessageHandler(String.valueOf(num));
                    if (messageHandler != null) {
                        try {
                            // A new handler instance is made for every message, so handlers keep
                            // no state between messages.
                            MessageHandler newInstance = (MessageHandler) messageHandler.newInstance();
                            if (newInstance instanceof AbstractPushMessageHandler) {
                                ((AbstractPushMessageHandler) newInstance).handleBusinessMsg(pushBusinessMsg);
                            } else {
                                LogUtils2.warn("handler type error");
                            }
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Logged and reported with the numeric index rather than the type string.
                        LogUtils2.warn("no msg handler registered for businessType: " + num);
                        BusinessTypes.push.report("def_push_dispatch", "def_push_no_handler", "no msg handler registered for businessType: " + num);
                    }
                }
            }
        } catch (Exception e) {
            // Reported with the exception message so bad payloads can be told apart in the report.
            e.printStackTrace();
            BusinessTypes.push.report("def_push_dispatch", "def_push_msg_format_error", "McashierMsgHandler error: " + e.getMessage());
        }
    }
}
