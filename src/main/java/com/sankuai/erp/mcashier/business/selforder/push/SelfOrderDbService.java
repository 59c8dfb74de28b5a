package com.sankuai.erp.mcashier.business.selforder.push;

import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.PushMsg;

/**
 * Remembers which self-order messages were processed (table PUSH_MSG, keyed by message id), so a
 * message fetched again by a later poll is not submitted, printed or announced twice.
 */
public enum SelfOrderDbService {
    INSTANCE;

    /**
     * True when the message was stored as processed.
     */
    public synchronized boolean hasProcessed(long msgId) {
        PushMsg msg = DBSingleton.getDaoSession().getPushMsgDao().load(msgId);
        return msg != null && msg.getHasProcessed();
    }

    public synchronized void insertOrUpdate(PushMsg pushMsg) {
        DBSingleton.getDaoSession().getPushMsgDao().insertOrReplace(pushMsg);
    }
}
