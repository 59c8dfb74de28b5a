package com.sankuai.erp.xpush.handler;

/**
 * 处理未进业务线的Handler
 */
public interface ExtendedMessageHandler extends MessageHandler {
}
