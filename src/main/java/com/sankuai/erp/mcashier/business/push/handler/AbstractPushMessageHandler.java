/*
 * Turns a raw push payload into a PushBusinessMsg and passes it to the subclass's
 * handleBusinessMsg, reporting each outcome under the def_push_dispatch event of
 * BusinessTypes.push. The payload string is parsed as a PushOriginalMessage. Its extra JSON
 * becomes the business message, and the outer title and content are copied onto it. Subclasses
 * implement only handleBusinessMsg, while the login check, parsing and reporting stay here.
 */
package com.sankuai.erp.mcashier.business.push.handler;

import com.components.erp.lib.base.AccountDelegate;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.bean.PushOriginalMessage;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.xpush.handler.MessageHandler;
import com.sankuai.erp.xpush.tunnel.IPushTunnel;

public abstract class AbstractPushMessageHandler implements BusinessMsgHandler, MessageHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String TAG;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1d77359f80fcc38a14f89b156fb1bd19", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1d77359f80fcc38a14f89b156fb1bd19", new Class[0], Void.TYPE);
        } else {
            TAG = AbstractPushMessageHandler.class.getSimpleName();
        }
    }

    public AbstractPushMessageHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12e4d5b76943419802a195a61310f509", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12e4d5b76943419802a195a61310f509", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onMessage(String title, String content, IPushTunnel.TunnelType tunnelType) {
        if (PatchProxy.isSupport(new Object[]{title, content, tunnelType}, this, changeQuickRedirect, false, "25ce14c73d7d0388c971fd96702dcae4", 4611686018427387904L, new Class[]{String.class, String.class, IPushTunnel.TunnelType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content, tunnelType}, this, changeQuickRedirect, false, "25ce14c73d7d0388c971fd96702dcae4", new Class[]{String.class, String.class, IPushTunnel.TunnelType.class}, Void.TYPE);
            return;
        }
        // Messages that arrive while no account is logged in are dropped and reported as
        // def_push_not_login, together with the raw payload.
        if (!AccountDelegate.getInstance().isLoggedIn()) {
            BusinessTypes.push.reportError("def_push_dispatch", "def_push_not_login", content);
            return;
        }
        try {
            PushOriginalMessage msg = GsonUtils.fromJson2(content, PushOriginalMessage.class);
            JsonElement extraElement = msg.getExtra();
            // A message without extra ends here with neither a success report nor an error report.
            if (extraElement == null) {
                return;
            }
            PushBusinessMsg data = GsonUtils.fromJsonElement(extraElement, PushBusinessMsg.class);
            // The outer title and content overwrite any title or content fields that were parsed
            // from extra.
            data.title = msg.getTitle();
            data.content = msg.getContent();
            // handleBusinessMsg runs inside the try, so an exception it throws is also reported as
            // a format error, and success is reported only after it returns normally.
            handleBusinessMsg(data);
            BusinessTypes.push.reportSuccess("def_push_dispatch");
        } catch (Exception e) {
            LogUtils2.error(TAG, "error while parsing push message:" + content, e);
            BusinessTypes.push.reportError("def_push_dispatch", "def_push_msg_format_error", content);
        }
    }
}
