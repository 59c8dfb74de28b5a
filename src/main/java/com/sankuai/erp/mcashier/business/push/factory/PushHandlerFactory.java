package com.sankuai.erp.mcashier.business.push.factory;

import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.handler.AbstractPushMessageHandler;
import com.sankuai.erp.mcashier.business.push.handler.PushMessageHandler;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.handler.MessageHandler;

/**
 * 旧推送入口按业务类型取处理类：用 XPush 里登记的同一批处理类
 */
public final class PushHandlerFactory {
    private PushHandlerFactory() {
    }

    public static PushMessageHandler getHandler(int businessType) {
        final Class<? extends MessageHandler> clazz = XPushManager.getInstance().getMessageHandler(String.valueOf(businessType));
        // Null for an unknown type, or for a handler that is not an AbstractPushMessageHandler.
        // Callers must check for it.
        if (clazz == null || !AbstractPushMessageHandler.class.isAssignableFrom(clazz)) {
            return null;
        }
        return new PushMessageHandler() {
            @Override
            public void handle(PushBusinessMsg msg) {
                // A new handler instance is created per message, so it needs an accessible
                // no-argument constructor. Its failures are logged, not thrown.
                try {
                    ((AbstractPushMessageHandler) clazz.newInstance()).handleBusinessMsg(msg);
                } catch (Exception e) {
                    LogUtils2.error("PushHandlerFactory", "handle push message failed", e);
                }
            }
        };
    }
}
