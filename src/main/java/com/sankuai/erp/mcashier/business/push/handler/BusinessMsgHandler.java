/*
 * Receives a push business message after it has been parsed from the payload.
 */
package com.sankuai.erp.mcashier.business.push.handler;

import com.sankuai.erp.mcashier.business.push.bean.PushBusinessMsg;

public interface BusinessMsgHandler {

    void handleBusinessMsg(PushBusinessMsg businessMsg);

}
