/*
 * Process-wide registry that maps a business type to a handler class and forwards push messages to
 * a fresh instance of that class. XmdMessageProcessor calls dispatchMsg for recognized messages
 * and dispatchToDefault for ones it cannot parse. dispatchToDefault sends those to the single
 * default ExtendedMessageHandler class, if one is set. Handlers are created by reflection for each
 * message, so each registered class needs an accessible no-argument constructor, and instance
 * fields do not survive between messages.
 */
package com.sankuai.erp.xpush.handler;

import android.text.TextUtils;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.LazySingleton;
import com.sankuai.erp.xpush.util.XPushLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息处理分发
 */
public final class MessageDispatcher {
    private static final String TAG = "e";

    private static final LazySingleton<MessageDispatcher> singletonHolder = new LazySingleton<MessageDispatcher>() {
        @Override
        protected MessageDispatcher create() {
            return new MessageDispatcher();
        }
    };

    public static MessageDispatcher getInstance() {
        return singletonHolder.get();
    }

    private MessageDispatcher() {
    }

    private Map<String, Class<? extends MessageHandler>> businessHandlers = new HashMap<>();
    private Class<? extends ExtendedMessageHandler> defaultHandlerClass;

    /**
     * A repeated business type replaces the earlier class.
     */
    public void registerHandler(String businessType, Class<? extends MessageHandler> handlerClass) {
        businessHandlers.put(businessType, handlerClass);
    }

    public void setDefaultHandler(Class<? extends ExtendedMessageHandler> handlerClass) {
        defaultHandlerClass = handlerClass;
    }

    public Class<? extends MessageHandler> getHandlerClass(String businessType) {
        if (businessHandlers == null || businessHandlers.isEmpty()) {
            return null;
        }
        return businessHandlers.get(businessType);
    }

    /**
     * 根据bizType分发到业务线handler
     * @param sourceType 消息来自哪个通道
     */
    public void dispatchMsg(String businessType, String msg, String rawMessage, IPushTunnel.TunnelType sourceType) {
        XPushLogger.info(TAG, "dispatchMsg businessType : " + businessType + " msg: " + msg);
        if (businessHandlers == null || businessHandlers.isEmpty()) {
            XPushLogger.error(TAG, "msg handler is empty");
            return;
        }

        // Empty or null types are mapped to the same fixed key that XmdMessageProcessor uses for
        // messages without a businessType, so one handler registered under that key receives both.
        if (TextUtils.isEmpty(businessType)) {
            businessType = "business_type_none_$Wx2fct8@";
        }

        Class<? extends MessageHandler> messageHandlerClass = businessHandlers.get(businessType);
        if (messageHandlerClass != null) {
            try {
                // Exceptions from creating or running the handler are only printed here, not
                // logged through XPushLogger or rethrown.
                MessageHandler handler = messageHandlerClass.newInstance();
                // The handler's first parameter receives the data string and its second the raw
                // push message, not a business type.
                handler.onMessage(msg, rawMessage, sourceType);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            XPushLogger.error(TAG, "no msg handler registered for businessType: " + businessType);
        }
    }

    public void dispatchToDefault(String businessType, String msg, IPushTunnel.TunnelType sourceType) {
        // Without a default handler class the message is dropped with no log.
        if (defaultHandlerClass != null) {
            try {
                ExtendedMessageHandler handler = defaultHandlerClass.newInstance();
                // XmdMessageProcessor passes the raw message as both the businessType and the msg
                // argument.
                handler.onMessage(businessType, msg, sourceType);
            } catch (InstantiationException e) {
                XPushLogger.error(TAG, "create error handler new instance error: " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                XPushLogger.error(TAG, "create error handler new instance error: " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                XPushLogger.error(TAG, "create error handler new instance error: " + e.getMessage());
                e.printStackTrace();
            }

        }
    }
}
