package com.sankuai.erp.mcashier.business.push.handler;

import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;

/**
 * 旧推送入口(PushMessageReceiver)的业务消息处理
 */
public interface PushMessageHandler {
    /**
     * Implementations from PushHandlerFactory log failures instead of throwing them.
     */
    void handle(PushBusinessMsg msg);
}
