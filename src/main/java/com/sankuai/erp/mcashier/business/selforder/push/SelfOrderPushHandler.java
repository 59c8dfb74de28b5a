/*
 * Reacts to a self-order push by starting the message-processing service, but only when the push
 * carries data and order handling is not in manual mode; otherwise the push is ignored.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

import com.sankuai.erp.mcashier.business.order.OrderConfigManager;
import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;
import com.sankuai.erp.mcashier.business.push.handler.AbstractPushMessageHandler;

public class SelfOrderPushHandler extends AbstractPushMessageHandler {

    @Override
    public void handleBusinessMsg(PushBusinessMsg mPushBusinessMsg) {
        if (mPushBusinessMsg.data == null) {
            return;
        }

        //自动接单模式
        if (!OrderConfigManager.getInstance().isManualMode()) {
            SelfOrderNewMsgProcessService.startService2();
        }
    }
}
