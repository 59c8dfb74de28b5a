/*
 * Handles pass-through push messages and dispatches each to a handler chosen by business type.
 * When an account is logged in and the action matches, it reads the "message" extra as JSON into a
 * PushOriginalMessage and converts that message's extra element into a PushBusinessMsg. It then
 * copies the outer title and content onto the PushBusinessMsg and passes it to the handler that
 * PushHandlerFactory returns for its businessType. Exceptions raised while parsing or handling are
 * caught and logged, so a bad payload is dropped rather than escaping onReceive.
 */
package com.sankuai.erp.mcashier.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.bean.PushOriginalMessage;
import com.sankuai.erp.mcashier.business.push.factory.PushHandlerFactory;
import com.sankuai.erp.mcashier.business.push.handler.PushMessageHandler;
import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.platform.util.JsonUtils;
import com.sankuai.erp.mcashier.platform.util.LogUtils;

/**
 * 接收push通道发送的透传消息，按业务类型分发给对应的处理器
 */
public class PushMessageReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PushMessageReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8d6f7f4226e4e5f46ec7181809db417",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b8d6f7f4226e4e5f46ec7181809db417", new Class[0], void.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "fd9f2fc48a2568a122aedb90d6687bcb", 4611686018427387904L, new Class[]{Context.class, Intent.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false,
                    "fd9f2fc48a2568a122aedb90d6687bcb", new Class[]{Context.class, Intent.class}, void.class);
            return;
        }
        // Messages that arrive while logged out are discarded before the action is even checked.
        if (!AccountDelegate.getInstance().isLoggedIn()) return;
        if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(intent.getAction())) {
            String message = intent.getStringExtra("message");
            try {
                // If parsing yields null, the getExtra() call below throws NullPointerException,
                // and the catch block logs it.
                PushOriginalMessage originalMessage = JsonUtils.fromJson(message, PushOriginalMessage.class);
                JsonElement element = originalMessage.getExtra();
                // A message without an extra element carries no business data, so there is nothing
                // to dispatch.
                if (element == null) return;
                PushBusinessMsg businessMsg = JsonUtils.fromJsonElement(element, PushBusinessMsg.class);
                // The title and content live on the outer message, not inside the extra, so they
                // are copied over for handlers to read.
                businessMsg.title = originalMessage.getTitle();
                businessMsg.content = originalMessage.getContent();
                // A businessType of 0 is skipped without asking the factory.
                if (businessMsg.businessType != 0) {
                    PushMessageHandler msgHandler = PushHandlerFactory.getHandler(businessMsg.businessType);
                    // Types with no handler come back as null and are ignored.
                    if (msgHandler != null)
                        msgHandler.handle(businessMsg);
                }
            } catch (Exception e) {
                // The catch also covers exceptions thrown by msgHandler.handle, and it logs the
                // raw message text for diagnosis.
                LogUtils.d("PushMessage", "error while parsing push message:" + message, e);
            }
        }
    }
}
